/*
 * Part of the stand-in for the SQL Anywhere database server: rewrites the SQL Anywhere
 * constructs that the project's SQL uses and that H2 (in MSSQLServer mode) does not take.
 */
package sqlanywhere;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlRewriter {
    static final Pattern OUTER = Pattern.compile("([\\w.]+)\\s*\\*=\\s*([\\w.]+)");
    static final Pattern FROM = Pattern.compile("(?i)\\bfrom\\b");
    static final Pattern WHERE = Pattern.compile("(?i)\\bwhere\\b");
    static final Pattern UPDATE_JOIN = Pattern.compile("(?is)^\\s*update\\s+([\\w.]+\\s+as\\s+\\w+)\\s+left\\s+join\\s+([\\w.]+\\s+as\\s+\\w+)\\s+on\\s+(.*?)\\s+set\\s+(.*?)\\s+where\\s+(.*?);?\\s*$");
    static final Pattern SET = Pattern.compile("(?i)\\bset\\b");
    static final Pattern AS_ALIAS = Pattern.compile("(?is)(.*\\S)\\s+as\\s+(\\w+)\\s*");
    static final Pattern ISNULL_EMPTY = Pattern.compile("(?i)\\bisnull\\(\\s*([\\w.]+)\\s*,\\s*''\\s*\\)");
    static final Pattern RIGHT_OUTER = Pattern.compile("([\\w.]+)\\s*=\\*\\s*([\\w.]+)");
    static final Pattern TOP_START = Pattern.compile("(?i)\\btop\\s+(\\d+)\\s+start\\s+at\\s+(\\d+)\\s");
    static final Pattern IF_ENDIF = Pattern.compile("(?is)\\bif\\b(.*?)\\bthen\\b(.*?)\\bendif\\b");
    static final Pattern CONVERT_120 = Pattern.compile("(?i)\\bconvert\\(\\s*varchar\\((\\d+)\\)\\s*,\\s*([\\w.]+)\\s*,\\s*120\\s*\\)");
    static final Pattern INSERT = Pattern.compile("(?is)^\\s*insert\\s+(?:into\\s+)?([\\w.]+)\\s*\\(([^)]*)\\)\\s*values\\s*\\((.*)\\)\\s*;?\\s*$");
    static final Pattern AGG_ALIAS = Pattern.compile("(?is)^(\\s*select\\s.*),\\s*(max|min)\\((\\w+)\\)\\s+as\\s+(\\w+)\\s+from\\s+"
            + "([\\w.]+)\\s+as\\s+(\\w+)\\s+where\\s+(.*?)\\s+group\\s+by\\s+(\\w+)\\b.*$");
    static final Pattern SET_EMPTY = Pattern.compile("(?i)\\b((?:\\w+\\.)?(c_\\w+))\\s*=\\s*''");
    /** The number columns of schema.sql */
    static final Set<String> NUMBERS = new HashSet<>();

    static {
        try (InputStream in = SqlRewriter.class.getResourceAsStream("/schema.sql")) {
            Matcher m = Pattern.compile("(?i)\\b(c_\\w+)\\s+(decimal|integer)").matcher(
                    in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) {
                NUMBERS.add(m.group(1).toLowerCase());
            }
        } catch (Exception ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    public static String rewrite(String sql) {
        // insert t (...) values (...): INTO is optional in SQL Anywhere
        sql = sql.replaceFirst("(?is)^(\\s*insert)\\s+(?!into\\b)", "$1 into ");
        // update a left join b on c set s where w (w names b): update a set s where exists (select 1 from b where c and w)
        sql = UPDATE_JOIN.matcher(sql).replaceFirst("update $1 set $4 where exists (select 1 from $2 where ($3) and ($5))");
        sql = updateFrom(sql);
        sql = selectAliases(sql);
        // if c then a [else b] endif: a case expression
        sql = IF_ENDIF.matcher(sql).replaceAll("case when$1then$2end");
        // string(x)
        sql = sql.replaceAll("(?i)\\bstring\\(\\s*([\\w.]+)\\s*\\)", "cast($1 as varchar)");
        // a =* b (right outer join) is b *= a
        sql = RIGHT_OUTER.matcher(sql).replaceAll("$2 *= $1");
        sql = outerJoins(sql);
        // select top n start at m: rows m .. m+n-1, as offset/fetch at the end of the statement
        Matcher top = TOP_START.matcher(sql);
        if (top.find()) {
            sql = sql.substring(0, top.start()) + sql.substring(top.end()) + " offset "
                    + (Long.parseLong(top.group(2)) - 1) + " rows fetch next " + top.group(1) + " rows only";
        }
        // convert(varchar(n), x, 120): the first n characters of x as yyyy-mm-dd hh:mi:ss
        sql = CONVERT_120.matcher(sql).replaceAll("left(cast($2 as varchar), $1)");
        sql = emptyNumbers(sql);
        // select (... =appdate ...), max(x) as appdate ...: SQL Anywhere reads a select-list alias anywhere in the list
        sql = aggregateAlias(sql);
        // isnull(numeric column, ''): SQL Anywhere gives a string, H2 refuses '' as a number
        sql = ISNULL_EMPTY.matcher(sql).replaceAll("isnull(cast($1 as varchar),'')");
        return sql;
    }

    /** update t as a set ... from x where c: H2 has no FROM here, so where exists (select 1 from x where c);
     *  a set value that names x becomes (select value from x where c fetch first 1 rows only) */
    static String updateFrom(String sql) {
        if (!sql.trim().toLowerCase().startsWith("update")) {
            return sql;
        }
        sql = sql.replaceFirst(";\\s*$", "");
        int[] depth = depths(sql);
        int where = find(WHERE, sql, depth, 0, 0, sql.length(), false);
        int from = find(FROM, sql, depth, 0, 0, where < 0 ? sql.length() : where, false);
        if (from < 0 || where < 0) {
            return sql;
        }
        String source = sql.substring(from, where) + "where " + sql.substring(where + 5);
        int set = find(SET, sql, depth, 0, 0, from, false);
        StringBuilder sets = new StringBuilder();
        for (String item : split(sql.substring(set + 3, from))) {
            int eq = item.indexOf('=');
            boolean names = false;
            for (String table : split(sql.substring(from + 4, where))) {
                String[] words = table.trim().split("\\s+");
                names |= Pattern.compile("(?i)\\b" + Pattern.quote(words[words.length - 1]) + "\\.").matcher(item.substring(eq + 1)).find();
            }
            sets.append(sets.length() == 0 ? "" : ",").append(names ? item.substring(0, eq + 1) + "(select "
                    + item.substring(eq + 1).trim() + " " + source + " fetch first 1 rows only) " : item);
        }
        return sql.substring(0, set + 3) + sets + "where exists (select 1 " + source + ")";
    }

    /** The items of a list, split at commas outside parentheses and strings. */
    static List<String> split(String list) {
        int[] depth = depths(list);
        List<String> items = new ArrayList<>();
        int start = 0;
        for (int i = 0; i <= list.length(); i++) {
            if (i == list.length() || (list.charAt(i) == ',' && depth[i] == 0)) {
                items.add(list.substring(start, i));
                start = i + 1;
            }
        }
        return items;
    }

    /** select e as a, ..., a - b, ...: SQL Anywhere lets a select list name its own aliases; H2 takes the expressions */
    static String selectAliases(String sql) {
        Matcher select = Pattern.compile("(?is)^\\s*select\\s").matcher(sql);
        if (!select.find()) {
            return sql;
        }
        int[] depth = depths(sql);
        int from = find(FROM, sql, depth, 0, select.end(), sql.length(), false);
        if (from < 0) {
            return sql;
        }
        Map<String, String> aliases = new LinkedHashMap<>();
        StringBuilder list = new StringBuilder();
        for (String item : split(sql.substring(select.end(), from))) {
            Matcher as = AS_ALIAS.matcher(item);
            if (as.matches()) {
                aliases.put(as.group(2).toLowerCase(), as.group(1).trim());
            } else {
                for (Map.Entry<String, String> alias : aliases.entrySet()) {
                    item = item.replaceAll("(?i)(?<![.\\w])" + alias.getKey() + "(?![.\\w(])", Matcher.quoteReplacement("(" + alias.getValue() + ")"));
                }
            }
            list.append(list.length() == 0 ? "" : ",").append(item);
        }
        return aliases.isEmpty() ? sql : sql.substring(0, select.end()) + list + " " + sql.substring(from);
    }

    /** =alias in the select list, alias naming max(x) or min(x) of the group further on: the aggregate again, over the group */
    static String aggregateAlias(String sql) {
        Matcher m = AGG_ALIAS.matcher(sql);
        if (!sql.regionMatches(true, 0, "select", 0, 6) || !m.matches()) {
            return sql;
        }
        Matcher ref = Pattern.compile("(?i)=\\s*" + m.group(4) + "\\b").matcher(m.group(1));
        String again = "=(select " + m.group(2) + "(" + m.group(3) + ") from " + m.group(5) + " where " + m.group(7) + " and "
                + m.group(8) + " = " + m.group(6) + "." + m.group(8) + ")";
        return ref.replaceAll(Matcher.quoteReplacement(again)) + sql.substring(m.end(1));
    }

    /** '' given for a number column (insert values, update set): SQL Anywhere takes it as 0 */
    static String emptyNumbers(String sql) {
        Matcher m = INSERT.matcher(sql);
        if (m.matches()) {
            String[] cols = m.group(2).split(",");
            String values = m.group(3);
            int[] depth = depths(values);
            List<String> items = new ArrayList<>();
            int start = 0;
            for (int i = 0; i <= values.length(); i++) {
                if (i == values.length() || (values.charAt(i) == ',' && depth[i] == 0)) {
                    String item = values.substring(start, i);
                    int c = items.size();
                    boolean number = c < cols.length && NUMBERS.contains(cols[c].trim().toLowerCase());
                    items.add(number && item.trim().equals("''") ? "0" : item);
                    start = i + 1;
                }
            }
            return "insert into " + m.group(1) + " (" + m.group(2) + ") values (" + String.join(",", items) + ")";
        }
        if (sql.trim().toLowerCase().startsWith("update")) {
            StringBuilder out = new StringBuilder();
            Matcher s = SET_EMPTY.matcher(sql);
            while (s.find()) {
                s.appendReplacement(out, NUMBERS.contains(s.group(2).toLowerCase()) ? "$1=0" : "$0");
            }
            return s.appendTail(out).toString();
        }
        return sql;
    }

    /** Nesting depth of each character; -1 inside a string literal. */
    static int[] depths(String sql) {
        int[] depth = new int[sql.length()];
        int d = 0;
        boolean quoted = false;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
                depth[i] = -1;
                continue;
            }
            if (!quoted && c == ')') {
                d--;
            }
            depth[i] = quoted ? -1 : d;
            if (!quoted && c == '(') {
                d++;
            }
        }
        return depth;
    }

    /** a.x *= b.y in a WHERE: b joins the FROM list as a left outer join on a.x = b.y. */
    static String outerJoins(String sql) {
        Matcher m = OUTER.matcher(sql);
        while (m.find()) {
            int[] depth = depths(sql);
            int d = depth[m.start()];
            if (d < 0) {
                continue;
            }
            int start = m.start();
            while (start > 0 && !(depth[start - 1] == d - 1 && sql.charAt(start - 1) == '(')) {
                start--;
            }
            int end = m.start();
            while (end < sql.length() && !(depth[end] == d - 1 && sql.charAt(end) == ')')) {
                end++;
            }
            int from = find(FROM, sql, depth, d, start, m.start(), true);
            int where = from < 0 ? -1 : find(WHERE, sql, depth, d, from, m.start(), false);
            if (where < 0) {
                return sql;
            }
            Map<String, List<String>> conditions = new LinkedHashMap<>();
            StringBuilder tail = new StringBuilder();
            Matcher c = OUTER.matcher(sql.substring(where, end));
            int last = 0;
            while (c.find()) {
                if (depth[where + c.start()] != d) {
                    continue;
                }
                String right = c.group(2);
                String alias = right.substring(0, Math.max(0, right.lastIndexOf('.'))).toLowerCase();
                conditions.computeIfAbsent(alias, k -> new ArrayList<>()).add(c.group(1) + " = " + right);
                tail.append(sql, where + last, where + c.start()).append("1=1");
                last = c.end();
            }
            tail.append(sql, where + last, end);
            List<String> inner = new ArrayList<>();
            StringBuilder outer = new StringBuilder();
            int itemStart = from + 4;
            for (int i = from + 4; i <= where; i++) {
                if (i == where || (sql.charAt(i) == ',' && depth[i] == d)) {
                    String item = sql.substring(itemStart, i).trim();
                    String[] words = item.split("\\s+");
                    String alias = words[words.length - 1];
                    alias = alias.substring(alias.lastIndexOf('.') + 1).toLowerCase();
                    if (conditions.containsKey(alias)) {
                        outer.append(" left outer join ").append(item).append(" on ")
                                .append(String.join(" and ", conditions.get(alias)));
                    } else {
                        inner.add(item);
                    }
                    itemStart = i + 1;
                }
            }
            sql = sql.substring(0, from + 4) + " " + String.join(" cross join ", inner) + outer + " "
                    + tail + sql.substring(end);
            m = OUTER.matcher(sql);
        }
        return sql;
    }

    /** The last (or first) match of a keyword at depth d between from and to, or -1. */
    static int find(Pattern keyword, String sql, int[] depth, int d, int from, int to, boolean last) {
        Matcher k = keyword.matcher(sql).region(from, to);
        int found = -1;
        while (k.find()) {
            if (depth[k.start()] == d) {
                found = k.start();
                if (!last) {
                    break;
                }
            }
        }
        return found;
    }
}
