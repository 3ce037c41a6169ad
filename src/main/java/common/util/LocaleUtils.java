/*
 * Locale and currency helpers for pages. They test for right-to-left languages, read and replace
 * the company's and roles' stored locales, and build and handle the company's locale and
 * currency-symbol forms. Locales travel as strings like "en_US": toLocale parses them on the way
 * in and Locale.toString writes them back. Each display method draws a form whose field names its
 * handle method reads back. handleCurrencyTable uses the company's locales to decide which
 * currencies may not be deleted.
 */
package common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Currency;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.interfaces.IContainer;

import common.context.AustinContext;
import common.jspTools.TableBean;
import common.security.ObjectTypeInfo;
import common.web.webobjects.Form;

/** Locale rules that pages share. */
public class LocaleUtils {
    /** True for the languages written right to left. */
    public static boolean isBidiRegion(Locale locale) {
        // A null locale counts as left to right. Both "he" and "iw" are tested because Java has
        // used both codes for Hebrew.
        String lang = locale == null ? "" : locale.getLanguage();
        return lang.equals("ar") || lang.equals("he") || lang.equals("iw") || lang.equals("fa") || lang.equals("ur");
    }

    /** The locales a company may choose from: the platform's locales of a language and a country. */
    private static List<Locale> getAvailableLocales() {
        List<Locale> locales = new ArrayList<>();
        for (Locale l : Locale.getAvailableLocales()) {
            // Keeps plain language_country locales such as en_US. Language-only locales, variants
            // and script forms are left out, matching the pairs that toLocale produces.
            if (!l.getLanguage().isEmpty() && l.getCountry().length() == 2 && l.getVariant().isEmpty() && l.getScript().isEmpty()) {
                locales.add(l);
            }
        }
        // Sorted by code (toString), not by display name, so "de_DE" comes before "en_US".
        locales.sort(Comparator.comparing(Locale::toString));
        return locales;
    }

    /** The company's locales (tsec_cml_company_locale); a company that chose none works in en_US. */
    public static List<Locale> getCompanyLocales(AustinContext ctx, int companyId) throws Exception {
        List<Locale> locales = new ArrayList<>();
        for (String[] r : ctx.getDBContext().executeQuery("select cml_locale from tsec_cml_company_locale where cml_company_id = ? order by cml_locale", companyId)) {
            locales.add(toLocale(r[0]));
        }
        // en_US is returned but not stored, so the locale form shows it selected while the table
        // stays empty.
        if (locales.isEmpty()) {
            locales.add(Locale.US);
        }
        return locales;
    }

    private static Locale toLocale(String name) {
        // Splits at the first underscore only. "en_US" gives en and US, and "en" gives en with no
        // country. Any further part stays in the country string.
        String[] p = name.trim().split("_", 2);
        return new Locale(p[0], p.length > 1 ? p[1] : "");
    }

    /** "en_US,fr_FR" for the locales, in their order. */
    public static String getCSVLocaleStringForLocales(List<Locale> locales) {
        List<String> names = new ArrayList<>();
        for (Locale l : locales) {
            names.add(l.toString());
        }
        return String.join(",", names);
    }

    /** The role's locales for the catalog (-1: for no container), as stored; none when nothing is stored. */
    public static List<Locale> getRoleLocalesForCatalog(AustinContext ctx, int roleId, int catalogId) throws Exception {
        // Catalog id -1 reads the rows with object type 0 for no container. This is the same key
        // that setRoleLocales(ctx, roleId, csv) writes: type 0, container -1.
        return getRoleLocales(ctx, roleId, catalogId == -1 ? 0 : ObjectTypeInfo.Catalog, catalogId);
    }

    /** The role's locales for the hierarchy, as stored; none when nothing is stored. */
    public static List<Locale> getRoleLocalesForCategoryTree(AustinContext ctx, int roleId, int categoryTreeId) throws Exception {
        return getRoleLocales(ctx, roleId, ObjectTypeInfo.Hierarchy, categoryTreeId);
    }

    private static List<Locale> getRoleLocales(AustinContext ctx, int roleId, int objectType, int containerId) throws Exception {
        List<Locale> locales = new ArrayList<>();
        for (String[] r : ctx.getDBContext().executeQuery("select rlm_locale from tsec_rlm_role_locale_map where rlm_role_id = ? "
                + "and rlm_object_type = ? and rlm_container_id = ? order by rlm_locale", roleId, objectType, containerId)) {
            locales.add(toLocale(r[0]));
        }
        return locales;
    }

    /** Replaces the role's locales for no container by the comma separated ones. */
    public static void setRoleLocales(AustinContext ctx, int roleId, String csvLocales) throws Exception {
        setRoleLocales(ctx, roleId, 0, -1, csvLocales);
    }

    /** Replaces the role's locales for the catalog or hierarchy by the comma separated ones. */
    public static void setRoleLocales(AustinContext ctx, int roleId, String csvLocales, IContainer container) throws Exception {
        // Any container that is not an ICatalog is stored as a hierarchy.
        setRoleLocales(ctx, roleId, container instanceof ICatalog ? ObjectTypeInfo.Catalog : ObjectTypeInfo.Hierarchy, container.getId(), csvLocales);
    }

    /** Replaces the stored locales; IllegalArgumentException for a role that is not one of the company's. */
    private static void setRoleLocales(AustinContext ctx, int roleId, int objectType, int containerId, String csvLocales) throws Exception {
        // The role is checked against the session's company before anything is deleted. Nothing
        // changes when the role is not found there.
        if (ctx.getDBContext().executeQuery("select 1 from tsec_rol_role where rol_role_id = ? and rol_company_id = ?", roleId, ctx.getCompanyId()).length == 0) {
            throw new IllegalArgumentException("No role " + roleId + " in the company");
        }
        // This replaces rather than merges: the old rows for this role and container are deleted
        // first, so an empty or all-blank list leaves none.
        ctx.getDBContext().executeUpdate("delete from tsec_rlm_role_locale_map where rlm_role_id = ? and rlm_object_type = ? and rlm_container_id = ?",
                roleId, objectType, containerId);
        // The set drops exact repeats while keeping their first order. toLocale then trims each
        // name and stores it in Locale.toString form.
        for (String name : new LinkedHashSet<>(Arrays.asList(csvLocales.split(",")))) {
            if (!name.isBlank()) {
                ctx.getDBContext().executeUpdate("insert into tsec_rlm_role_locale_map (rlm_role_id, rlm_object_type, rlm_container_id, rlm_locale) "
                        + "values (?, ?, ?, ?)", roleId, objectType, containerId, toLocale(name).toString());
            }
        }
    }

    /** The company's locales as a multiple choice list (field company_locales) of every available locale. */
    public static TableBean displayLocalizationTable(AustinContext ctx, HttpServletRequest req, Form form) throws Exception {
        // The company's current locales come preselected, or en_US when none are stored.
        Set<Locale> chosen = new LinkedHashSet<>(getCompanyLocales(ctx, ctx.getCompanyId()));
        StringBuilder sb = new StringBuilder("<select name=company_locales multiple size=10>");
        for (Locale l : getAvailableLocales()) {
            // The option values are the locale codes that handleLocalizationTable reads back. The
            // labels are English display names with the code in brackets, e.g. "French (France)
            // (fr_FR)".
            sb.append("<option value='").append(l).append('\'').append(chosen.contains(l) ? " selected" : "").append('>')
                    .append(StringUtils.escapeForHTML(l.getDisplayName(Locale.US))).append(" (").append(l).append(")</option>");
        }
        TableBean table = new TableBean(req, ctx, ctx.getGUIContext().getCurrentSubMenu(), "Locales", 2, null, null);
        table.addRow(new String[]{"Locales of the company", sb.append("</select>").toString()});
        return table;
    }

    /** Stores the locales chosen in company_locales; none chosen keeps the stored ones. */
    public static void handleLocalizationTable(AustinContext ctx, HttpServletRequest req) throws Exception {
        String[] names = req.getParameterValues("company_locales");
        // A list with nothing selected posts no company_locales at all, so this is treated as no
        // change rather than clearing the list.
        if (names == null || names.length == 0) {
            return;
        }
        int companyId = ctx.getCompanyId();
        // All existing rows are deleted before the new set is inserted. The set drops duplicates
        // among the posted values.
        ctx.getDBContext().executeUpdate("delete from tsec_cml_company_locale where cml_company_id = ?", companyId);
        for (String name : new LinkedHashSet<>(Arrays.asList(names))) {
            ctx.getDBContext().executeUpdate("insert into tsec_cml_company_locale (cml_company_id, cml_locale) values (?, ?)",
                    companyId, toLocale(name).toString());
        }
    }

    /** The company's currency symbols: symbol field ccy_symbol_CODE, delete box ccy_delete, and a row to add one. */
    public static TableBean displayCurrencySymbolTable(AustinContext ctx, HttpServletRequest req, Form form) throws Exception {
        TableBean table = new TableBean(req, ctx, ctx.getGUIContext().getCurrentSubMenu(), "Currency symbols", 3,
                new String[]{"Currency", "Symbol", "Delete"}, null);
        for (String[] r : ctx.getDBContext().executeQuery("select ccs_currency, ccs_symbol from tsec_ccs_currency_symbol where ccs_company_id = ? "
                + "order by ccs_currency", ctx.getCompanyId())) {
            // Each row's field names carry the currency code. handleCurrencyTable rebuilds the
            // codes from the same query to read each symbol and delete box.
            table.addRow(new String[]{r[0], "<input name='ccy_symbol_" + r[0] + "' value=\"" + StringUtils.escapeForHTML(r[1]) + "\" size=6>",
                    "<input type=checkbox name=ccy_delete value='" + r[0] + "'>"});
        }
        List<String> codes = new ArrayList<>();
        // The add row offers every currency Java knows, sorted by code, with a leading blank that
        // means nothing is added.
        for (Currency c : Currency.getAvailableCurrencies()) {
            codes.add(c.getCurrencyCode());
        }
        codes.sort(null);
        codes.add(0, "");
        String[] values = codes.toArray(new String[0]);
        table.addRow(new String[]{common.jspTools.UtilBean.dropDown(ctx, "new_ccy_code", values, values, "", ""),
                "<input name=new_ccy_symbol value='' size=6>", ""});
        return table;
    }

    /**
     * Saves the symbols, deletes the ticked currencies and adds the new one. A currency of one of
     * the company's locales stays; the names of those are returned, comma separated ("" if none).
     */
    public static String handleCurrencyTable(AustinContext ctx, HttpServletRequest req) throws Exception {
        int companyId = ctx.getCompanyId();
        Set<String> inUse = new LinkedHashSet<>();
        for (Locale l : getCompanyLocales(ctx, companyId)) {
            // Each locale's country gives the currency treated as in use; for example, fr_FR gives
            // EUR.
            inUse.add(Currency.getInstance(l).getCurrencyCode());
        }
        Set<String> delete = new LinkedHashSet<>();
        if (req.getParameterValues("ccy_delete") != null) {
            delete.addAll(Arrays.asList(req.getParameterValues("ccy_delete")));
        }
        List<String> kept = new ArrayList<>();
        for (String[] r : ctx.getDBContext().executeQuery("select ccs_currency from tsec_ccs_currency_symbol where ccs_company_id = ? "
                + "order by ccs_currency", companyId)) {
            String code = r[0];
            String symbol = StringUtils.checkString(req.getParameter("ccy_symbol_" + code), "").trim();
            // A ticked currency that is in use is kept unchanged and reported. The delete test
            // comes before the symbol update, so any edited symbol on a deleted row is ignored. An
            // empty symbol leaves the stored one as it is.
            if (delete.contains(code) && inUse.contains(code)) {
                kept.add(code);
            } else if (delete.contains(code)) {
                ctx.getDBContext().executeUpdate("delete from tsec_ccs_currency_symbol where ccs_company_id = ? and ccs_currency = ?", companyId, code);
            } else if (!symbol.isEmpty()) {
                ctx.getDBContext().executeUpdate("update tsec_ccs_currency_symbol set ccs_symbol = ? where ccs_company_id = ? and ccs_currency = ?",
                        symbol, companyId, code);
            }
        }
        String code = StringUtils.checkString(req.getParameter("new_ccy_code"), "");
        String symbol = StringUtils.checkString(req.getParameter("new_ccy_symbol"), "").trim();
        // Adding needs both a code and a symbol. Currency.getInstance throws
        // IllegalArgumentException for a code Java does not know. The merge, keyed on company and
        // currency, updates the symbol when that currency already has a row.
        if (!code.isEmpty() && !symbol.isEmpty()) {
            ctx.getDBContext().executeUpdate("merge into tsec_ccs_currency_symbol (ccs_company_id, ccs_currency, ccs_symbol) key (ccs_company_id, ccs_currency) "
                    + "values (?, ?, ?)", companyId, Currency.getInstance(code).getCurrencyCode(), symbol);
        }
        // For example, ticking EUR and USD for a company in fr_FR deletes USD and returns "EUR".
        return String.join(", ", kept);
    }
}
