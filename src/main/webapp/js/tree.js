// tree.js: category tree helpers for the pages' own CatNode objects.
// Flattened attributes (the string given to CatNode) are "name=value" pairs joined by "&",
// each name and value URI-encoded (encodeURIComponent / URLEncoder with %20 for spaces).
function unflattenAttribs(s) {
    var res = {}, pairs = s ? String(s).split("&") : [];
    for (var i = 0; i < pairs.length; i++) {
        var k = pairs[i].indexOf("=");
        if (k < 0) continue;
        res[decodeURIComponent(pairs[i].substring(0, k))] = decodeURIComponent(pairs[i].substring(k + 1));
    }
    return res;
}

// Used as this.addChild by CatNode.
function Node_addChild(child) {
    this.children[this.children.length] = child;
    child.parents[child.parents.length] = this;
    return child;
}

// Table rows for a node and, when it is open, its children, indented. A node with children gets a
// [+] (closed) or [-] (open) link to the page's submit_refocus_form, which opens or closes it.
function displayDrillDownNode(node, indent, bLast, bOpen) {
    if (!node) return "";
    var toggle = !node.hasChildren ? "" : "<a href='' onclick='submit_refocus_form(\"" + node.id + "\"); return false;'>["
            + (node.children.length != 0 ? "-" : "+") + "]</a> ";
    var s = "<tr><td nowrap>" + indent + toggle + node.toString() + "</td></tr>";
    if (bOpen !== false)
        for (var i = 0; i < node.children.length; i++)
            s += displayDrillDownNode(node.children[i], indent + "&nbsp;&nbsp;&nbsp;&nbsp;",
                                      i == node.children.length - 1, true);
    return s;
}

// cat_browse_select.jsp builds nodes with "new tree.CatNode(...)": the page's own CatNode.
var tree = { CatNode: function (a, b, c) { return new CatNode(a, b, c); } };
