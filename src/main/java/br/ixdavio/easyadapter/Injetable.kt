package br.ixdavio.easyadapter

/**
 * An interface to auto-inject a object into RecyclerView's ViewHolder.
 */
interface Injetable<in T> {

    /** Inject the data into ViewHolder. */
    fun inject(data: T, injector: Injector)
}
