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
    static final Pattern TAIL = Pattern.compile("(?i)\\b(group|order|union)\\b");
    static final Pattern UNION = Pattern.compile("(?i)\\bunion\\b");
    static final Pattern WHERE = Pattern.compile("(?i)\\bwhere\\b");
    static final Pattern UPDATE_JOIN = Pattern.compile("(?is)^\\s*update\\s+([\\w.]+\\s+as\\s+\\w+)\\s+left\\s+join\\s+([\\w.]+\\s+as\\s+\\w+)\\s+on\\s+(.*?)\\s+set\\s+(.*?)\\s+where\\s+(.*?);?\\s*$");
    static final Pattern SET = Pattern.compile("(?i)\\bset\\b");
    static final Pattern ISNULL_EMPTY = Pattern.compile("(?i)\\bisnull\\(\\s*([\\w.]+)\\s*,\\s*''\\s*\\)");
    static final Pattern RIGHT_OUTER = Pattern.compile("([\\w.]+)\\s*=\\*\\s*([\\w.]+)");
    static final Pattern TOP_START = Pattern.compile("(?i)\\btop\\s+(\\d+)\\s+start\\s+at\\s+(\\d+)\\s");
    static final Pattern IF_ENDIF = Pattern.compile("(?is)\\bif\\b((?:(?!\\bif\\b).)*?)\\bthen\\b((?:(?!\\bif\\b).)*?)\\bendif\\b");
    static final Pattern CONVERT_120 = Pattern.compile("(?i)\\bconvert\\(\\s*varchar\\((\\d+)\\)\\s*,\\s*([\\w.]+)\\s*,\\s*120\\s*\\)");
    static final Pattern INSERT = Pattern.compile("(?is)^\\s*insert\\s+(?:into\\s+)?([\\w.]+)\\s*\\(([^)]*)\\)\\s*values\\s*\\((.*)\\)\\s*;?\\s*$");
    static final Pattern AGG_ALIAS = Pattern.compile("(?is)^(\\s*select\\s.*),\\s*(max|min)\\((\\w+)\\)\\s+as\\s+(\\w+)\\s+from\\s+"
            + "([\\w.]+)\\s+as\\s+(\\w+)\\s+where\\s+(.*?)\\s+group\\s+by\\s+(\\w+)\\b.*$");
    static final Pattern SET_EMPTY = Pattern.compile("(?i)\\b((?:\\w+\\.)?(c_\\w+))\\s*=\\s*''");
    static final Pattern LIST = Pattern.compile("(?i)\\blist\\(");
    static final Pattern DAYS = Pattern.compile("(?i)\\bgetdate\\(\\)\\s*-\\s*([\\w.]+)");
    static final Pattern ALIAS = Pattern.compile("(?is)^(.*\\S)\\s+as\\s+(\\w+)$");
    /** The number columns of schema.sql */
    static final Set<String> NUMBERS = new HashSet<>();

    /** The columns of each table of schema.sql */
    static final Map<String, Set<String>> TABLES = new LinkedHashMap<>();

    static {
        try (InputStream in = SqlRewriter.class.getResourceAsStream("/schema.sql")) {
            String schema = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("(?i)\\b(c_\\w+)\\s+(decimal|integer)").matcher(schema);
            while (m.find()) {
                NUMBERS.add(m.group(1).toLowerCase());
            }
            m = Pattern.compile("(?is)create table if not exists (\\w+) \\((.*?)\\n\\);").matcher(schema);
            while (m.find()) {
                Set<String> cols = new HashSet<>();
                Matcher c = Pattern.compile("(?i)\\b(\\w+)\\s+(varchar|decimal|integer|timestamp|date)\\b").matcher(m.group(2));
                while (c.find()) {
                    cols.add(c.group(1).toLowerCase());
                }
                TABLES.put(m.group(1).toLowerCase(), cols);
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
        for (String was = ""; !was.equals(sql); ) { // nested ones from the inside out
            was = sql;
            sql = IF_ENDIF.matcher(sql).replaceAll("case when$1then$2end");
        }
        // string(x)
        sql = sql.replaceAll("(?i)\\bstring\\(\\s*([\\w.]+)\\s*\\)", "cast($1 as varchar)");
        // a =* b (right outer join) is b *= a
        sql = RIGHT_OUTER.matcher(sql).replaceAll("$2 *= $1");
        sql = outerJoins(sql);
        // select top n start at m: rows m .. m+n-1, as offset/fetch at the end of the statement
        Matcher top = TOP_START.matcher(sql);
        // Only the first TOP … START AT is rewritten, and its OFFSET/FETCH goes to the end of the
        // whole statement, so inside a subquery it limits the outer query instead, unlike SQL
        // Anywhere.
        if (top.find()) {
            sql = sql.substring(0, top.start()) + sql.substring(top.end()) + " offset "
                    + (Long.parseLong(top.group(2)) - 1) + " rows fetch next " + top.group(1) + " rows only";
        }
        // convert(varchar(n), x, 120): the first n characters of x as yyyy-mm-dd hh:mi:ss
        sql = CONVERT_120.matcher(sql).replaceAll("left(cast($2 as varchar), $1)");
        sql = emptyNumbers(sql);
        // list(x): the values joined with commas
        sql = list(sql);
        // getdate() - date: a number of days
        sql = DAYS.matcher(sql).replaceAll("datediff(day, $1, getdate())");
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

    /** list(x) is listagg(x, ',') */
    static String list(String sql) {
        Matcher m = LIST.matcher(sql);
        while (m.find()) {
            int[] depth = depths(sql);
            int end = m.end();
            while (end < sql.length() && !(depth[end] == depth[m.start()] && sql.charAt(end) == ')')) {
                end++;
            }
            sql = sql.substring(0, m.start()) + "listagg(" + sql.substring(m.end(), end) + ", ','" + sql.substring(end);
            m = LIST.matcher(sql);
        }
        return sql;
    }

    /** select a as x, (x - y) ... where x > 0: the select list and WHERE may name an alias that no table of the FROM has */
    static String selectAliases(String sql) {
        if (!sql.trim().toLowerCase().startsWith("select")) {
            return sql;
        }
        int[] depth = depths(sql);
        int start = sql.toLowerCase().indexOf("select") + 6;
        int from = find(FROM, sql, depth, 0, start, sql.length(), false);
        if (from < 0) {
            return sql;
        }
        int end = find(TAIL, sql, depth, 0, from, sql.length(), false);
        end = end < 0 ? sql.length() : end;
        int where = find(WHERE, sql, depth, 0, from, end, false);
        Set<String> columns = new HashSet<>();
        Matcher t = Pattern.compile("(?i)(?:\\bfrom|\\bjoin|,)\\s*(?:\\w+\\.)?(\\w+)").matcher(sql.substring(from, where < 0 ? end : where));
        while (t.find()) {
            Set<String> cols = TABLES.get(t.group(1).toLowerCase());
            if (cols == null) {
                // A table not declared in schema.sql leaves the whole statement as it is, so its
                // aliases are not resolved, though SQL Anywhere resolves them over any table.
                return sql;
            }
            columns.addAll(cols);
        }
        StringBuilder out = new StringBuilder(sql.substring(0, start));
        Map<String, String> aliases = new LinkedHashMap<>();
        int itemStart = start;
        for (int i = start; i <= from; i++) {
            if (i == from || (sql.charAt(i) == ',' && depth[i] == 0)) {
                String item = replaceAliases(sql.substring(itemStart, i), aliases);
                Matcher alias = ALIAS.matcher(item.trim());
                if (alias.matches() && !columns.contains(alias.group(2).toLowerCase())) {
                    aliases.put(alias.group(2), alias.group(1));
                }
                out.append(item).append(i == from ? "" : ",");
                itemStart = i + 1;
            }
        }
        if (where < 0) {
            return out + sql.substring(from);
        }
        return out + sql.substring(from, where) + replaceAliases(sql.substring(where, end), aliases) + sql.substring(end);
    }

    static String replaceAliases(String text, Map<String, String> aliases) {
        for (Map.Entry<String, String> a : aliases.entrySet()) {
            text = text.replaceAll("(?i)(?<![.\\w'])" + a.getKey() + "\\b(?!')", "(" + Matcher.quoteReplacement(a.getValue()) + ")");
        }
        return text;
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
            int union = find(UNION, sql, depth, d, m.start(), end, false);
            end = union < 0 ? end : union;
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
