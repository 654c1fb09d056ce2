/* Stand-in for the platform's CDN: the version file and the domain inventory, whose urls point back at this server. */
package standin;

import org.json.JSONObject;

class CdnRoutes {

    static void register() {
        StandInServer.route("/pfandroid/efunVersionCode.txt", (path, params) -> StandInServer.data("efunVersionCode.txt"));
        StandInServer.route("/pfandroid/efunDomainInventory.txt", (path, params) -> {
            JSONObject urls = new JSONObject();
            for (String part : new String[]{"Platform", "PlatformWeb", "Game", "Pay", "Fb", "Log", "Login"}) {
                urls.put("efun" + part + "PreferredUrl", StandInServer.BASE + part.toLowerCase() + "/");
            }
            urls.put("efunImgUploadUrl", StandInServer.BASE + "img/");
            urls.put("efunLoginSpareUrl", StandInServer.BASE + "login/");
            return urls.toString();
        });
    }
}
