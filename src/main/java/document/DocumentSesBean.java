package document;

public class DocumentSesBean {
}
