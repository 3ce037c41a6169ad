// wfl_gui.js: the workflow diagram editor of /ccd_workflow/edit_gui.jsp (a grid of cells in
// #big_table, a transition sketch grid in #small_table). Messages: WFL_GUI (wfl_gui_js_include.jsp).
var first_selected_object = null;
var selected_object = null;

function wfl_msg(k, d) { return (window.WFL_GUI && WFL_GUI[k]) ? WFL_GUI[k] : d; }
function wfl_add_cell(tr, i) {
    var td = tr.insertCell(i);
    td.className = "wfl_cell";
    td.innerHTML = "&nbsp;";
    td.onclick = function () { select_object(this); };
    return td;
}
function wfl_fill(t, rows, cols) {
    while (t.rows.length) t.deleteRow(0);
    for (var r = 0; r < rows; r++) {
        var tr = t.insertRow(-1);
        for (var c = 0; c < cols; c++) wfl_add_cell(tr, -1);
    }
}
function build_big_table(rows, cols) { wfl_fill(document.getElementById("big_table"), rows, cols); }
function build_small_table(rows, cols) { wfl_fill(document.getElementById("small_table"), rows, cols); }
// A stored diagram (the big_table markup that submit_save posts), rebuilt cell by cell: only each
// cell's class, step and text are taken over from the markup.
function load_big_table(html) {
    var t = document.getElementById("big_table"), s = new DOMParser().parseFromString(html, "text/html").getElementById("big_table");
    wfl_fill(t, 0, 0);
    for (var r = 0; s && r < s.rows.length; r++) {
        var tr = t.insertRow(-1);
        for (var c = 0; c < s.rows[r].cells.length; c++) {
            var from = s.rows[r].cells[c], td = wfl_add_cell(tr, -1);
            td.className = from.className;
            if (from.hasAttribute("step")) td.setAttribute("step", from.getAttribute("step"));
            td.textContent = from.textContent;
        }
    }
}

function select_object(obj) {
    if (selected_object) selected_object.classList.remove("wfl_selected");
    selected_object = obj || null;
    if (selected_object) selected_object.classList.add("wfl_selected");
}

// Toolbar actions on the selected cell of the diagram; el.id names the action.
function select_action(el) {
    var t = document.getElementById("big_table"), cell = selected_object, i;
    if (!cell || !t.contains(cell) || cell.tagName != "TD") { alert(wfl_msg("INVALID_ACTION_JS", "Select a cell first.")); return; }
    var tr = cell.parentNode, r = tr.rowIndex, c = cell.cellIndex;
    switch (el.id) {
    case "ins_row": var nr = t.insertRow(r + 1); for (i = 0; i < tr.cells.length; i++) wfl_add_cell(nr, -1); break;
    case "del_row":
        if (t.rows.length < 2) { alert(wfl_msg("CAN_NOT_DELETE_LAST_ROW_JS", "Cannot delete the last row.")); return; }
        t.deleteRow(r); select_object(null); break;
    case "ins_col": for (i = 0; i < t.rows.length; i++) wfl_add_cell(t.rows[i], Math.min(c + 1, t.rows[i].cells.length)); break;
    case "del_col":
        if (tr.cells.length < 2) { alert(wfl_msg("CAN_NOT_DELETE_LAST_COL_JS", "Cannot delete the last column.")); return; }
        for (i = 0; i < t.rows.length; i++) if (t.rows[i].cells[c]) t.rows[i].deleteCell(c);
        select_object(null); break;
    case "move_row_up": if (r > 0) tr.parentNode.insertBefore(tr, t.rows[r - 1]); break;
    case "move_row_down": if (r < t.rows.length - 1) tr.parentNode.insertBefore(t.rows[r + 1], tr); break;
    case "move_col_left":
        if (c > 0) for (i = 0; i < t.rows.length; i++) { var a = t.rows[i]; if (a.cells[c]) a.insertBefore(a.cells[c], a.cells[c - 1]); }
        break;
    case "move_col_right":
        for (i = 0; i < t.rows.length; i++) { var b = t.rows[i]; if (b.cells[c + 1]) b.insertBefore(b.cells[c + 1], b.cells[c]); }
        break;
    case "view_linked": cell.classList.toggle("wfl_linked"); break;
    default: alert(wfl_msg("INVALID_ACTION_JS", "Invalid action."));
    }
}

// Preview: the diagram without edit marks (also what submit_save stores).
function action_view_final_res() {
    select_object(null);
    document.getElementById("big_table").classList.add("wfl_final");
}
// Back to edit mode; also makes the cells of a stored diagram selectable again.
function action_view_final_res_reset() {
    var t = document.getElementById("big_table");
    t.classList.remove("wfl_final");
    for (var r = 0; r < t.rows.length; r++)
        for (var c = 0; c < t.rows[r].cells.length; c++)
            t.rows[r].cells[c].onclick = function () { select_object(this); };
}
