package enterepknl;

public class MsgSesEJBBean {
}
