/*
 * Resolves message ids to text from the "messages" resource bundle, with US English when no locale
 * is given, and resolves image ids to a blank placeholder image whose text comes from the id's
 * ResourceList name. Message keeps an id and a locale and looks the text up again on each
 * toString. Image only stores a source and a text and renders them as an img tag.
 */
package common.locale;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The message texts (messages.properties, by ResourceList name) and the images by id. */
public class MessageBundle {
    private static final String BLANK = "/images/blank.gif";

    public static String getMessage(int id, Locale locale, Object[] args) {
        String name = ResourceList.getName(id);
        String text;
        try {
            // A null name, meaning an id that ResourceList does not know, makes getString throw
            // NullPointerException, which is caught below together with a missing key.
            text = ResourceBundle.getBundle("messages", locale == null ? Locale.US : locale).getString(name);
        } catch (MissingResourceException | NullPointerException e) {
            text = name == null ? String.valueOf(id) : name;
        }
        // With null args the text comes back raw, so quotes and braces are only interpreted by
        // MessageFormat when arguments are given.
        return args == null ? text : new MessageFormat(text, locale == null ? Locale.US : locale).format(args);
    }

    /** An image: every image id shows the blank placeholder, with a text made from its id. */
    public static Image getImage(int id) {
        String name = ResourceList.getName(id);
        // For example, APP_IMAGE_SAVE_ALL_BUTTON loses everything up to the first _IMAGE_ and then
        // its _BUTTON suffix, which leaves SAVE_ALL.
        String alt = name == null ? "" : name.replaceFirst("^.*?_(IMAGE|MAP)_", "").replaceFirst("_(BUTTON|ICON)(_LONG)?$", "");
        // Keeps the first character, lowercases the rest and turns underscores into spaces, so
        // SAVE_ALL becomes "Save all".
        alt = alt.isEmpty() ? alt : alt.charAt(0) + alt.substring(1).toLowerCase().replace('_', ' ');
        return new Image(BLANK, alt);
    }

    public static class Image {
        private final String src;
        private final String alt;

        public Image(String src, String alt) {
            this.src = src;
            this.alt = alt;
        }

        public String getSrc() { return src; }
        public String getAlt() { return alt; }

        public String toString() {
            return toString(-1, -1, null);
        }

        /** The img tag; a width or height of -1 is left out. */
        public String toString(int width, int height, String align) {
            // The same text fills both alt and title.
            StringBuilder sb = new StringBuilder("<img src='").append(src).append("' alt='").append(alt)
                    .append("' title='").append(alt).append("' border=0");
            if (width >= 0) {
                sb.append(" width=").append(width);
            }
            if (height >= 0) {
                sb.append(" height=").append(height);
            }
            if (align != null) {
                sb.append(" align='").append(align).append("'");
            }
            return sb.append('>').toString();
        }
    }

    /** A message text; toString(args) fills its {0}, {1}, ... */
    public static class Message {
        private final int id;
        private final Locale locale;

        public Message(int id, Locale locale) {
            this.id = id;
            this.locale = locale;
        }

        public String toString() {
            return getMessage(id, locale, null);
        }

        public String toString(Object[] args) {
            return getMessage(id, locale, args);
        }
    }
}
