package epd.module.Community.video.playutils;

/** The floating video player PlatformContext holds; the community video issue brings its player. */
public class FloatVideoPlayer {
}
