// coolbuttons.js: loaded by the pages; no page script calls into it.
