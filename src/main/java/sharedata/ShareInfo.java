/*
 * Plain holder of share fields, all null until assigned.
 */
package sharedata;

public class ShareInfo {
    public String name;
    public String url;
    public String description;
    public String imageUrl;
    public String code;
    public String channel;
}
