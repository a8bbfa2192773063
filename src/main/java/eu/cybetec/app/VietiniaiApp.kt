/*
 * Creates the single AppContainer in onCreate; reading container before that throws, because it is
 * lateinit.
 */
package eu.cybetec.app

import android.app.Application

class VietiniaiApp : Application() {
    lateinit var container: AppContainer
        private set

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(this)
    }
}
