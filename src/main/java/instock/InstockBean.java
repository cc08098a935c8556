package instock;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 入库单。
 */
public class InstockBean {
    /** 入库单 instocknum 的生产单（manunums，逗号分隔；空时取入库单的生产单）所属的采购合同号，逗号分隔；pool 为连接池（usr） */
    public String getInstockContractnums(String pool, String instocknum, String manunums) throws SQLException {
        ArrayList rows = DBManipulation1.query("", "select distinct mh.c_contractnum from tbt_manufactureh as mh"
                + " where isnull(mh.c_contractnum,'') <> '' and (? like '%,' || mh.c_manunum || ',%'"
                + " or mh.c_manunum = (select ih.c_manunum from tbt_instockh as ih where ih.c_instocknum = ?))"
                + " order by mh.c_contractnum", "," + (manunums == null ? "" : manunums.replace(" ", "")) + ",", instocknum);
        StringBuilder nums = new StringBuilder();
        for (Object row : rows) {
            nums.append(nums.length() == 0 ? "" : ",").append(((ArrayList) row).get(0));
        }
        return nums.toString();
    }
}
