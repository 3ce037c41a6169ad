// selectSearch.js: loaded by ctg_tab_view, ctr_view and select_attr_groups_for_wfl_step; no page script calls into it.
