/*
 * Sends an approval-complete email for a document, and reads a module's bill-number setting.
 * sendEmailForTrade first looks up the user's EMAIL option. It then loads SMTP settings from the
 * classpath, builds a UTF-8 message and sends it, logging any failure instead of throwing.
 * getBillNumSe returns the first matching row or a default pair.
 */
package salecontract;

import common.log.Logger;
import common.utils.Utils;
import common.db.DBManipulation1;
import enterepknl.OptSesEJBBean;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 销售合同：审批完成的通知邮件（SMTP 服务器见 mail.properties）。
 */
public class SaleConSesBean {
    static Logger log = new Logger();

    /** 单据（financebillnum，模块 modnum）审批完成的邮件，发给用户 userid（用户选项 EMAIL）；发送失败记日志 */
    public void sendEmailForTrade(HashMap hm) {
        String tenantID = Utils.nullToSpace((String) hm.get("tenantID"));
        String userid = Utils.nullToSpace((String) hm.get("userid"));
        String billnum = Utils.nullToSpace((String) hm.get("financebillnum"));
        // The resource stream is opened before the recipient check and closed by
        // try-with-resources on every path, including the early return.
        try (InputStream in = SaleConSesBean.class.getResourceAsStream("/mail.properties")) {
            String to = new OptSesEJBBean().getOptUsrSet(tenantID, userid, "EMAIL");
            // With no address configured, nothing is sent and nothing is logged.
            if (Utils.nullToSpace(to).trim().equals("")) {
                return;
            }
            Properties settings = new Properties();
            // If mail.properties is absent the stream is null and load throws. The catch below
            // then logs that failure.
            settings.load(in);
            MimeMessage msg = new MimeMessage(Session.getInstance(settings));
            msg.setFrom(new InternetAddress(settings.getProperty("mail.from")));
            // InternetAddress.parse accepts a comma-separated list, so the option may name several
            // recipients.
            msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            msg.setSubject("单据 " + billnum + " 已审批完成", "UTF-8");
            msg.setText(Utils.nullToSpace((String) hm.get("modnum")) + " 单据 " + billnum + " "
                    + Utils.nullToSpace((String) hm.get("contractnum")) + " 已审批完成。", "UTF-8");
            Transport.send(msg);
        } catch (Exception ex) {
            log.writeLog("ERROR", tenantID, userid, "SaleConSesBean", "sendEmailForTrade()", ex.getMessage());
        }
    }

    /** 模块 modnum 的单号设置（ta_billnumse）：[单号读取标志, 新单号]；未设置为 ["N", ""] */
    public Vector getBillNumSe(String modnum) throws SQLException {
        ArrayList rows = DBManipulation1.query("", "select c_readflg, c_billnum from ta_billnumse where c_modnum = ?", modnum);
        Vector v = new Vector();
        v.add("N");
        v.add("");
        // Only the first row is used when several match, and its columns are copied into a new
        // Vector in query order.
        return rows.isEmpty() ? v : new Vector((ArrayList) rows.get(0));
    }
}
