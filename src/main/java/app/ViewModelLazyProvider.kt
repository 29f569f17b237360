package app

/**
 * Marks a holder of a ViewModel lazy helper (FragmentViewModelLazy).
 */
interface ViewModelLazyProvider
