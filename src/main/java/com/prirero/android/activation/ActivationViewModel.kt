/*
 * Drives the activation screen state from two chained loads: first the activation info, online
 * when connected and offline otherwise, then an activation code if public-app activation is
 * allowed. Each load feeds a MediatorLiveData through a mapper wrapped in LiveDataForwarder. The
 * mappers write into the shared activationState and _activationCode and return activationState.
 * Loading starts only when publicAppActivation.value is first read.
 */
package com.prirero.android.activation

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.prirero.android.models.result.NetworkResult

import o.LiveDataForwarder
import common.Logger
import o.NetworkUtils
import o.ServiceLocator

class ActivationViewModel : ViewModel() {

    enum class ActivationState { ACTIVATE, ALREADY_ACTIVATED, FAILED }

    private val activationState = lazy {
        MutableLiveData<ActivationState>()
    }

    /**
     * The first read runs activateWithPublicApp, and later reads reuse the same mediator.
     */
    val publicAppActivation = lazy {
        activateWithPublicApp()
    }

    private val _activationCode = lazy { MutableLiveData<String>() }
    /**
     * Reading .value here forces the lazy at construction, so activationCode is the same
     * MutableLiveData the code mapper writes.
     */
    val activationCode: LiveData<String> = _activationCode.value
    private val activationDataModel = lazy {
        ServiceLocator.activationDataModel()
    }

    private fun canActivateWithPublicApp() = activationDataModel.value.canActivateWithPublicApp

    private fun activateViaPublicApp() = activationDataModel.value.activateViaPublicApp()

    /**
     * Every path writes to and returns this one MutableLiveData, so observers always see a single
     * state stream.
     */
    private fun activationStateOf() = activationState.value

    private fun activationCodeState() = _activationCode.value

    private fun activateWithPublicApp(): LiveData<*> {
        val infoLiveData =
            if (NetworkUtils.isConnected()) activationDataModel.value.loadActivationInfoOnline()
            else activationDataModel.value.loadActivationInfoOffline()

        // Re-evaluates the activation state each time new activation info arrives
        val infoMapper = Function<NetworkResult<*>, LiveData<ActivationState>> { networkInfo ->
            when (networkInfo) {
                is NetworkResult.Success -> {
                    // The permission is read when info succeeds; if it is false, the state goes
                    // straight to FAILED and no code is requested.
                    if (canActivateWithPublicApp().value) {
                        val codeMapper = Function<NetworkResult<String?>, LiveData<ActivationState>> { result ->
                            when (result) {
                                is NetworkResult.Success -> {
                                    // Show code screen
                                    activationCodeState().value = result.data
                                    activationStateOf().value = ActivationState.ACTIVATE
                                }
                                is NetworkResult.Error -> {
                                    // Show Failure screen
                                    activationStateOf().value = ActivationState.FAILED
                                    Logger.error(result.exception)
                                }
                                is NetworkResult.Loading -> {
                                    Logger.debug("loading activation code...")
                                }
                            }

                            activationStateOf()
                        }
                        val codeState = MediatorLiveData<ActivationState>()
                        // Each successful info emission builds a new mediator and calls
                        // activateViaPublicApp again.
                        codeState.addSource(activateViaPublicApp(), LiveDataForwarder(codeMapper, codeState))
                        codeState
                    } else {
                        // Show Failure screen
                        activationStateOf().value = ActivationState.FAILED

                        activationStateOf()
                    }
                }
                is NetworkResult.Error -> {
                    // Show Code screen
                    activationStateOf().value = ActivationState.FAILED

                    // Info errors are logged after the state is set to FAILED.
                    Logger.error(networkInfo.exception)
                    activationStateOf()
                }
                is NetworkResult.Loading -> {
                    // Loading leaves the state untouched and returns the same LiveData.
                    Logger.debug("loading activation info...")
                    activationStateOf()
                }
            }
        }
        val infoState = MediatorLiveData<ActivationState>()
        // Under standard MediatorLiveData rules, infoLiveData is observed only while infoState has
        // active observers, so nothing loads until the UI observes it.
        infoState.addSource(infoLiveData, LiveDataForwarder(infoMapper, infoState))
        return infoState
    }
}
