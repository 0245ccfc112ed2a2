package app.issue;

/**
 * A playback problem the viewer reports from the player: what kind, which URL and media, which
 * user and which kind of playback (VOD / PlayBack).
 */
public class IssueReport {
    private String issueType;
    private String playUrl;
    private int playMediaId;
    private String userName;
    private String playType;

    public String getIssueType() {
        return issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getPlayMediaId() {
        return playMediaId;
    }

    public void setPlayMediaId(int playMediaId) {
        this.playMediaId = playMediaId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }
}
