/*
 * Offers a fixed list of locales, given comma separated to the constructor, as a multi-select. The
 * user's choice is stored back into the bean's name as one comma-joined string. render reads that
 * string to mark the options already chosen. processRequest rejects an empty choice, or any value
 * outside the offered list, before writing anything.
 */
package common.selectBeans;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.StringBean;
import common.context.AustinContext;
import common.util.StringUtils;

/** Wizard step: one or more of the offered locales, kept comma separated ("en_US,fr_FR") in the bean. */
public class SelectLocales implements ISelectBean {
    private final List<String> offered;
    private final StringBean bean;

    /** offered: the locales to choose from, comma separated. */
    public SelectLocales(AustinContext ctx, String offered, StringBean bean) {
        this.offered = split(offered);
        this.bean = bean;
    }

    private static List<String> split(String csv) {
        // Null or blank input gives an empty list; otherwise spaces around commas are dropped, so
        // " en_US , fr_FR" becomes [en_US, fr_FR].
        return csv == null || csv.isBlank() ? List.of() : Arrays.asList(csv.trim().split("\\s*,\\s*"));
    }

    public String getTitle() {
        return "Locales";
    }

    public String render() {
        List<String> chosen = split(bean.getName());
        // The list box is 2 to 10 rows tall: 1 offered locale still gets 2 rows, and 15 get 10.
        StringBuilder sb = new StringBuilder("<select name=selected_locales multiple size=").append(Math.min(Math.max(offered.size(), 2), 10)).append('>');
        for (String l : offered) {
            sb.append("<option value='").append(l).append('\'').append(chosen.contains(l) ? " selected" : "").append('>').append(l).append("</option>");
        }
        return sb.append("</select>").toString();
    }

    public String getSummary() {
        return StringUtils.escapeForHTML(bean.getName());
    }

    public String processRequest(HttpServletRequest request) {
        String[] values = request.getParameterValues("selected_locales");
        if (values == null || values.length == 0) {
            return "Choose at least one locale.";
        }
        // A LinkedHashSet drops repeated values but keeps the posted order, so en_US,fr_FR,en_US
        // is stored as en_US,fr_FR.
        Set<String> chosen = new LinkedHashSet<>(Arrays.asList(values));
        for (String l : chosen) {
            if (!offered.contains(l)) {
                return "The company does not use the locale " + StringUtils.escapeForHTML(l) + ".";
            }
        }
        bean.setName(String.join(",", chosen));
        return null;
    }
}
