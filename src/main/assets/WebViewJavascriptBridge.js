// The page side of the app's web bridge (BridgeWebView injects it when a page has loaded).
// A page calls the app with WebViewJavascriptBridge.callHandler(name, data, callback): the call waits in a queue and
// the page tells the app through a yy:// link; the app then asks for the queue (_fetchQueue), which comes back as
// yy://return/_fetchQueue/<the queue as JSON>, and answers with _handleMessageFromNative({responseId, responseData}).
// The app calls the page's handlers (registerHandler) through _handleMessageFromNative({handlerName, data,
// callbackId}); a handler's answer goes back through the same queue as {responseId, responseData}.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var QUEUE_HAS_MESSAGE = 'yy://__QUEUE_MESSAGE__/';
    var RETURN_FETCH_QUEUE = 'yy://return/_fetchQueue/';
    var sendQueue = [];
    var messageHandlers = {};
    var responseCallbacks = {};
    var defaultHandler = null;
    var uniqueId = 1;
    var messagingIframe = document.createElement('iframe');
    messagingIframe.style.display = 'none';
    document.documentElement.appendChild(messagingIframe);

    function init(handler) {
        defaultHandler = handler;
    }

    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    function send(data, responseCallback) {
        doSend({data: data}, responseCallback);
    }

    function callHandler(handlerName, data, responseCallback) {
        doSend({handlerName: handlerName, data: data}, responseCallback);
    }

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendQueue.push(message);
        messagingIframe.src = QUEUE_HAS_MESSAGE;
    }

    function _fetchQueue() {
        var messageQueueString = JSON.stringify(sendQueue);
        sendQueue = [];
        messagingIframe.src = RETURN_FETCH_QUEUE + encodeURIComponent(messageQueueString);
    }

    function _handleMessageFromNative(message) {
        if (typeof message === 'string') {
            message = JSON.parse(message);
        }
        if (message.responseId) {
            var responseCallback = responseCallbacks[message.responseId];
            if (responseCallback) {
                delete responseCallbacks[message.responseId];
                responseCallback(message.responseData);
            }
            return;
        }
        var answer = function () {
        };
        if (message.callbackId) {
            var callbackResponseId = message.callbackId;
            answer = function (responseData) {
                doSend({responseId: callbackResponseId, responseData: responseData});
            };
        }
        var handler = message.handlerName ? messageHandlers[message.handlerName] : defaultHandler;
        if (handler) {
            handler(message.data, answer);
        }
    }

    window.WebViewJavascriptBridge = {
        init: init,
        registerHandler: registerHandler,
        send: send,
        callHandler: callHandler,
        _fetchQueue: _fetchQueue,
        _handleMessageFromNative: _handleMessageFromNative
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
