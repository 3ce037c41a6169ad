// wfl_dockbar.js: the bar of available steps (#available_steps_row) under the diagram.
// Lists every step (bAll) or only those not yet placed in the diagram.
function place_steps_in_toolbar(bAll) {
    var row = document.getElementById("available_steps_row");
    if (!row || typeof wfl_steps == "undefined") return;
    while (row.cells.length) row.deleteCell(0);
    for (var i = 0; i < wfl_steps.length; i++) {
        var n = wfl_steps[i];
        if (!bAll && document.querySelector("#big_table [step='" + n + "']")) continue;
        var td = row.insertCell(-1);
        td.className = "wfl_step";
        td.setAttribute("step", n);
        td.textContent = n;
        td.onclick = function () { select_object(this); };
    }
}
