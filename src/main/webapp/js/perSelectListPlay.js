// perSelectListPlay.js: select-list helpers.
// Empties a select list (customize.jsp: delete all modules of the page).
function removeAll(list) { while (list.options.length > 0) list.remove(0); }
