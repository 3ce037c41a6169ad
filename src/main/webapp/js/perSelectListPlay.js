// perSelectListPlay.js: select-list helpers.
// Empties a select list (customize.jsp: delete all modules of the page).
function removeAll(list) { while (list.options.length > 0) list.remove(0); }
// Copies the chosen options of one list to the end of another (customize.jsp: add modules).
function copySelected(from, to) {
    for (var i = 0; i < from.options.length; i++) {
        if (from.options[i].selected) to.add(new Option(from.options[i].text, from.options[i].value));
    }
}
// Removes the chosen options of a list.
function removeSelected(list) {
    for (var i = list.options.length - 1; i >= 0; i--) { if (list.options[i].selected) list.remove(i); }
}
// Moves the chosen option one place up (-1) or down (1).
function moveSelected(list, step) {
    var i = list.selectedIndex, j = i + step;
    if (i < 0 || j < 0 || j >= list.options.length) return;
    var o = list.options[i];
    list.remove(i);
    list.add(o, j < list.options.length ? list.options[j] : null);
    list.selectedIndex = j;
}
// Copies the selected options of "from" to the end of "to", skipping values "to" already holds.
function copyOptionHorizUnique(from, to, unique) {
    for (var i = 0; i < from.options.length; i++) {
        var o = from.options[i];
        if (!o.selected || o.value == "-1") continue;
        var found = false;
        for (var j = 0; unique && j < to.options.length; j++) if (to.options[j].value == o.value) found = true;
        if (!found) to.options[to.options.length] = new Option(o.text, o.value);
    }
}
// Removes the selected options of the list, but never its heading (value "-1").
function removeMultipleSelectedOption(list) {
    for (var i = list.options.length - 1; i >= 0; i--) if (list.options[i].selected && list.options[i].value != "-1") list.remove(i);
}
// Moves the chosen options of one list to the end of the other; the first option of each list is its heading and stays.
function moveSelection(from, to) {
    for (var i = 1; i < from.options.length; ) { if (from.options[i].selected) to.add(from.options[i]); else i++; }
}
// distribution_group.jsp: Add and Remove move the chosen distributions between its two lists.
function addDistribution(from, to) { moveSelection(from, to); }
