package app.issue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the playback problems the viewer reports (submit answers with the report's number) and
 * the issue kinds the player offers to choose from (getExtras: code to label; none configured).
 */
public final class IssueManager {
    private static final IssueManager INSTANCE = new IssueManager();
    private final List<IssueReport> reports = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> extras = new LinkedHashMap<>();

    private IssueManager() {
    }

    public static IssueManager getInstance() {
        return INSTANCE;
    }

    public String submit(IssueReport report) {
        reports.add(report);
        return String.valueOf(reports.size());
    }

    public List<IssueReport> getReports() {
        return reports;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
