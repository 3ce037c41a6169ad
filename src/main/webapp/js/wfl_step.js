// wfl_step.js: the workflow steps shown in the diagram. A step is a cell with a "step" attribute.
var wfl_steps = [];

// Collects the step names present in the page (diagram and step bar).
function define_steps() {
    wfl_steps = [];
    var cells = document.querySelectorAll("[step]");
    for (var i = 0; i < cells.length; i++) {
        var n = cells[i].getAttribute("step");
        if (wfl_steps.indexOf(n) < 0) wfl_steps.push(n);
    }
}

// A step may stand only once in the diagram: later copies become empty cells.
function validate_steps_in_table() {
    var seen = {}, cells = document.querySelectorAll("#big_table [step]");
    for (var i = 0; i < cells.length; i++) {
        var n = cells[i].getAttribute("step");
        if (seen[n]) { cells[i].removeAttribute("step"); cells[i].innerHTML = "&nbsp;"; }
        seen[n] = true;
    }
}
