package com.pelmeza.client.activity

/**
 * The root of the app's injected activities (BaseActivity and below): an AppCompat activity whose Hilt component
 * ManagedComponentActivity holds.
 */
abstract class PelmezaActivity : ManagedComponentActivity()
