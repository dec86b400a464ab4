package appevent

/**
 * An EventBus event: a Flutter page opened over the screen; a comment page closes its video.
 */
class FlutterPluginBinder
