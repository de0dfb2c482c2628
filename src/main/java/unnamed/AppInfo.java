/*
 * Mutable holder for one feed entry, filled through setters with no checks; every field stays null
 * until it is set, and AppListAdapter reads the name and both image URLs.
 */
package unnamed;

/**
 * One entry of the "more apps" feed. appPackage holds the ad_link, a full URI.
 */
public class AppInfo {

    private String appPackage;
    private String link;
    /**
     * Handed to Picasso unchanged by AppListAdapter, so it must be a URL that Picasso can load.
     */
    private String iconUrl;
    private String installIconUrl;
    private String appName;

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getInstallIconUrl() {
        return installIconUrl;
    }

    public void setInstallIconUrl(String installIconUrl) {
        this.installIconUrl = installIconUrl;
    }

    public String getAppName() {
        return appName;
    }
}
