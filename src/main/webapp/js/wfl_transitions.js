// wfl_transitions.js: custom transitions. A transition is drawn in #small_table and saved as a
// cell of #user_def_transitions_row; the default ones live in #default_transitions_table.
function wfl_in_saved(o) { var r = document.getElementById("user_def_transitions_row"); return o && r && r.contains(o) && o.tagName == "TD"; }

function build_transitions() {
    var r = document.getElementById("user_def_transitions_row");
    if (r) while (r.cells.length) r.deleteCell(0);
}
// Saves the sketch as a new custom transition.
function action_save_transition() {
    var r = document.getElementById("user_def_transitions_row");
    var td = r.insertCell(-1);
    td.className = "wfl_transition";
    td.innerHTML = "<table cellspacing=0 cellpadding=0 border=1>" + document.getElementById("small_table").innerHTML + "</table>";
    td.onclick = function () { select_object(this); };
}
// Loads the selected custom transition back into the sketch.
function action_edit_transition() {
    if (!wfl_in_saved(selected_object)) return;
    var t = selected_object.getElementsByTagName("table")[0];
    if (t) document.getElementById("small_table").innerHTML = t.innerHTML;
    var s = document.getElementById("small_table");
    for (var i = 0; i < s.rows.length; i++)
        for (var j = 0; j < s.rows[i].cells.length; j++) s.rows[i].cells[j].onclick = function () { select_object(this); };
}
function action_delete_transition() {
    if (wfl_in_saved(selected_object)) { selected_object.parentNode.removeChild(selected_object); select_object(null); }
}
// Mirror the sketch left-right / top-bottom.
function action_flip_horizontal() {
    var s = document.getElementById("small_table");
    for (var i = 0; i < s.rows.length; i++) {
        var tr = s.rows[i];
        for (var j = tr.cells.length - 1; j >= 0; j--) tr.appendChild(tr.cells[j]);
    }
}
function action_flip_vertical() {
    var s = document.getElementById("small_table");
    for (var i = s.rows.length - 1; i >= 0; i--) s.rows[i].parentNode.appendChild(s.rows[i]);
}
