/*
 * Spells an amount as Chinese uppercase numerals for printing. toBigAmt rounds to whole cents and
 * writes yuan, jiao and fen in turn, with integer building the yuan part section by section.
 */
package salecontract;

/**
 * 金额大写：把金额写成中文大写数字（打印用），如 1005.3 为 壹仟零伍元叁角整。
 */
public class ChangeAmt {
    private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};
    /**
     * The amount is unboxed from the Double in the constructor, so a null argument throws
     * NullPointerException there.
     */
    private final double amt;

    public ChangeAmt(Double amt) {
        this.amt = amt;
    }

    public String toBigAmt() {
        // Rounding the absolute value to cents comes first, e.g. 1005.3 gives 100530 cents, split
        // into 1005 yuan, 3 jiao and 0 fen.
        long cents = Math.round(Math.abs(amt) * 100);
        long yuan = cents / 100;
        int jiao = (int) (cents / 10 % 10);
        int fen = (int) (cents % 10);
        // The minus sign is written only when something remains after rounding, so a tiny negative
        // amount reads as zero.
        StringBuilder big = new StringBuilder(amt < 0 && cents > 0 ? "负" : "");
        if (yuan > 0) {
            big.append(integer(yuan)).append("元");
        }
        if (jiao > 0) {
            big.append(DIGITS.charAt(jiao)).append("角");
        } else if (yuan > 0 && fen > 0) {
            big.append("零");
        }
        if (fen > 0) {
            big.append(DIGITS.charAt(fen)).append("分");
        } else {
            big.append(cents == 0 ? "零元整" : "整");
        }
        return big.toString();
    }

    /** 整数部分：四位一节，节内与节间的连续零写一个零 */
    private static String integer(long yuan) {
        StringBuilder out = new StringBuilder();
        boolean zero = false;
        String digits = String.valueOf(yuan);
        for (int i = digits.length() - 1; i >= 0; i--) {
            // i counts digit positions from the right, so i % 4 picks the unit and i / 4 the
            // section name.
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (d == 0) {
                zero = out.length() > 0;
            } else {
                out.append(zero ? "零" : "").append(DIGITS.charAt(d)).append(UNITS[i % 4]);
                zero = false;
            }
            // A section name is added only if the four digits ending at position i are not all
            // zero, e.g. 100000000 gets 亿 but no 万.
            if (i % 4 == 0 && i > 0 && Long.parseLong(digits.substring(Math.max(0, digits.length() - i - 4), digits.length() - i)) != 0) {
                out.append(SECTIONS[i / 4]);
            }
        }
        return out.toString();
    }
}
