// The page's bridge object, injected by QDWebViewClient for any request that holds INJECTION_TOKEN.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var handlers = {};
    window.WebViewJavascriptBridge = {
        registerHandler: function (name, handler) {
            handlers[name] = handler;
        },
        callHandler: function (name, data, callback) {
            var result = handlers[name] ? handlers[name](data) : undefined;
            if (callback) {
                callback(result);
            }
        }
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
