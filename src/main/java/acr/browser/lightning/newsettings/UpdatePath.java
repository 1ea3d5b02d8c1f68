package acr.browser.lightning.newsettings;

/** Posted with the folder chosen for downloads. */
public class UpdatePath {

    private final String path;

    public UpdatePath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
