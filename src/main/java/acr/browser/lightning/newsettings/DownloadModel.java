package acr.browser.lightning.newsettings;

/** Posted when the download directory row is clicked; the activity then asks for a folder. */
public class DownloadModel {
}
