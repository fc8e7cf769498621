package quavebex.sk.smartcity.module.webview
