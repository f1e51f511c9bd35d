package liveon.does.com.realestateemployee.dao;

/**
 * One legal document of a project: its id, title and full URL ("" when it has no file).
 */
public class LegalDocDAO {
    private String docId;
    private String docTitle;
    private String docUrl;

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }
}
