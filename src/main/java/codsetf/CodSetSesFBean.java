package codsetf;

public class CodSetSesFBean {
}
