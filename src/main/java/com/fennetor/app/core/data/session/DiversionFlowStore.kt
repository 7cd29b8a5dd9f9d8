/*
 * Holds the outcome of one diversion lookup as four state flows that callers observe read-only,
 * while only setResult and clear write them. Being a singleton, it shares that state with every
 * holder in the same component. Writers replace or reset the whole result at once, though the
 * flows update one after another rather than atomically.
 */
package com.fennetor.app.core.data.session

import com.fennetor.app.core.model.Institution
import com.fennetor.app.core.model.ProtocolItem
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class DiversionFlowStore @Inject constructor() {
    private val _requestLogId = MutableStateFlow<Long?>(null)
    val requestLogId: StateFlow<Long?> = _requestLogId.asStateFlow()

    private val _surname = MutableStateFlow<String?>(null)
    val surname: StateFlow<String?> = _surname.asStateFlow()

    private val _matchedInstitutions = MutableStateFlow<List<Institution>>(emptyList())
    val matchedInstitutions: StateFlow<List<Institution>> = _matchedInstitutions.asStateFlow()

    private val _institutionProtocols = MutableStateFlow<List<ProtocolItem>>(emptyList())
    val institutionProtocols: StateFlow<List<ProtocolItem>> = _institutionProtocols.asStateFlow()

    fun setResult(
        requestLogId: Long?,
        surname: String?,
        institutions: List<Institution>,
        institutionProtocols: List<ProtocolItem>,
    ) {
        // These are four separate assignments, so a collector that combines several flows can
        // briefly see the new log id next to the previous surname or lists.
        _requestLogId.value = requestLogId
        _surname.value = surname
        _matchedInstitutions.value = institutions
        _institutionProtocols.value = institutionProtocols
    }

    /**
     * Clearing returns every flow to its initial value: null ids and names, and empty lists.
     */
    fun clear() {
        _requestLogId.value = null
        _surname.value = null
        _matchedInstitutions.value = emptyList()
        _institutionProtocols.value = emptyList()
    }
}
