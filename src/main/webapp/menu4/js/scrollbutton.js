// scrollbutton.js: loaded by the pages after tools.js; no page script calls into it.
