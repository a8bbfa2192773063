package eu.cybetec.app

import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import shopstub.ShopStub

/** Starts the stub shop server on 127.0.0.1 (a free port) before the first test; the app reads api.base.url. */
class StubServerListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        System.setProperty("api.base.url", ShopStub().start())
    }
}
