// tools.js: helpers the pages' inline scripts call (loaded after tools_js_include.jsp,
// which defines the TOOLS message texts used below when present).
var IE4 = false;            // no IE-only code paths in a modern browser
var bLoginAllowed = true;   // the login form is always shown

function _msg(key, dflt) { return (window.TOOLS && TOOLS[key]) ? TOOLS[key] : dflt; }

// Session keep-alive bookkeeping: time of the last request sent to the server.
var trigoLastPostTime = new Date().valueOf();
function setLastPostTime() { trigoLastPostTime = new Date().valueOf(); }
function getLastPostTime() { return trigoLastPostTime; }

// body onload hook of every page.
function doInitialStuff() { setLastPostTime(); }

// Opens a popup window of the given size and position and returns it.
// Without a size it opens 600x800, centred.
function openTrigoPopupWin(url, h, w, y, x) {
    h = h || 600; w = w || 800;
    if (y == null) y = Math.max(0, (screen.availHeight - h) / 2);
    if (x == null) x = Math.max(0, (screen.availWidth - w) / 2);
    var win = window.open(url, "", "height=" + h + ",width=" + w + ",top=" + y + ",left=" + x +
                          ",resizable=yes,scrollbars=yes");
    if (win) win.focus();
    return win;
}

// Opens the application frame again, so that its menus show what the user may now open.
function trigoReload() { top.location.replace("/trigo.jsp"); }

function showError(s) { alert(s); }
function showFormError(s) { alert(_msg("CORRECT_ERRORS_AND_RESUBMIT_JS", "Please correct the following:") + "\n\n" + s); }

function trimSpaces(s) { return String(s == null ? "" : s).trim(); }
function existsInArray(a, v) { for (var i = 0; i < a.length; i++) if (a[i] == v) return true; return false; }

// Form checks: each returns "" when fine, or an error line for showFormError.
function checkText(field, label) {
    return (!field || trimSpaces(field.value) == "") ? "- " + label + " " + _msg("IS_EMPTY_JS", "is empty") + "\n" : "";
}
function checkInvalidString(field, label) {
    return (field && /[<>"]/.test(field.value)) ? "- " + label + ": " + _msg("INVALID_CHARACTERS_JS", "invalid characters") + "\n" : "";
}
function checkDate(f, name, fmt, label) {
    var e = f[name] || f[name + "_date"], v = e ? trimSpaces(e.value) : ""; // a DateInputCtrl posts <name>_date
    return (v != "" && isNaN(Date.parse(v))) ? "- " + label + ": invalid date\n" : "";
}
function check_reset_password_form(bSubmit, field) {
    var f = field.form;
    if (f.new_password && f.confirm_password && f.new_password.value != f.confirm_password.value) {
        alert("The passwords do not match.");
        return false;
    }
    if (bSubmit) f.submit();
    return true;
}
function setupForSubmit() { return true; }   // default when a page defines none
function check_item_by_row(row) { return ""; } // no per-row rules by default

// A form control named once is an element, named several times a list.
function getLength(cb) { return (cb.length === undefined || cb.tagName == "SELECT") ? 1 : cb.length; }
function getObject(cb, length, i) { return (length == 1 && (cb.length === undefined || cb.tagName == "SELECT")) ? cb : cb[i]; }
function anyChecked(cb) {
    if (!cb) return false;
    for (var n = getLength(cb), i = 0; i < n; i++) if (getObject(cb, n, i).checked) return true;
    return false;
}
function get_selected_radio(r) {
    if (!r) return null;
    for (var n = getLength(r), i = 0; i < n; i++) if (getObject(r, n, i).checked) return getObject(r, n, i);
    return null;
}
function getSelectedValue(sel) { return sel.options[sel.selectedIndex]; }
function anyOptionsSelected(sel) {
    for (var i = 0; i < sel.options.length; i++) if (sel.options[i].selected) return true;
    return false;
}
function SelectInputCtrl_selectAllOptions(sel) {
    for (var i = 0; i < sel.options.length; i++) sel.options[i].selected = true;
}
function SelectInputCtrl_clearAllOptions(sel) {
    for (var i = 0; i < sel.options.length; i++) sel.options[i].selected = false;
}
function required_checkbox_validator(cb, label) {
    return anyChecked(cb) ? "" : "- " + label + "\n";
}
function checkAtLeastOneCheckBoxIsCheckedOrPopError(cb, msg) {
    if (anyChecked(cb)) return true;
    alert(msg);
    return false;
}

// "a|b|c" lists.
function addToDelimited(s, v) {
    var a = (s === "" || s == null) ? [] : String(s).split("|");
    if (!existsInArray(a, v)) a.push(v);
    return a.join("|");
}
function deleteFromDelimited(s, v) {
    var a = (s === "" || s == null) ? [] : String(s).split("|"), r = [];
    for (var i = 0; i < a.length; i++) if (a[i] != v) r.push(a[i]);
    return r.join("|");
}
