package common.gendb;

/** A row of tctg_cmd_categmap_detail: a rule of a categorization map, an expression matched against file attributes. */
public class GenCtgCmdCategmapDetail {
    private final int detailId;
    private final String isregexp;
    private final String expression;
    private final String fileAttr;

    /** isregexp: Y when the expression is a regular expression, N when it holds key words; fileAttr: node ids separated by '|'. */
    public GenCtgCmdCategmapDetail(int detailId, String isregexp, String expression, String fileAttr) {
        this.detailId = detailId;
        this.isregexp = isregexp;
        this.expression = expression;
        this.fileAttr = fileAttr;
    }

    public int getDetailId() { return detailId; }
    public String getIsregexp() { return isregexp; }
    public String getExpression() { return expression; }
    public String getFileAttr() { return fileAttr; }
}
