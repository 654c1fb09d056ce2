/*
 * Parses the area-only response, which nests an AreaBean under data.area. Its success code is
 * "e1000", unlike the "1000" of member calls, and it declares its own code and message fields.
 */
package epd.module.Person.security.phone.bean;

import epd.base.BaseBean;
import epd.module.Person.security.info.bean.AreaBean;

/**
 * Gson target of area/listHotAndAllArea.shtml with type "area":
 * {"code": "e1000", "message", "data": {"area": {"hot", "all"}}}.
 */
public class PersonSafeAreaBean extends BaseBean {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private AreaBean area;

        public AreaBean getArea() {
            return area;
        }
    }
}
