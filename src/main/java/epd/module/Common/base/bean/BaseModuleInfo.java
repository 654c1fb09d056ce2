/*
 * Holds one module entry's values: name, fragment class and module id are fixed by the constructor
 * and only read back, while id, icon and url start null and are filled in later through their
 * setters.
 */
package epd.module.Common.base.bean;

/**
 * One module entry: its name, the class of the fragment that shows it (made by reflection), its
 * module id, and the icon and url from the module config.
 */
public class BaseModuleInfo {

    private String id;
    private String name;
    private String moduleClass;
    private String moduleId;
    private String icon;
    private String url;

    /**
     * id is not a parameter here; setId must be called to give the entry one.
     */
    public BaseModuleInfo(String name, String moduleClass, String moduleId) {
        this.name = name;
        this.moduleClass = moduleClass;
        this.moduleId = moduleId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getModuleClass() {
        return moduleClass;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
