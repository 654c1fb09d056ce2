package epd.base;

/** Base of the beans Gson fills from the platform server's answers. */
public class BaseBean {
}
