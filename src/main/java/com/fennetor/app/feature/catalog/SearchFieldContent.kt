/*
 * Draws the search box from uiState.query and sends each edit to onQueryChange. onSearch runs from
 * either the keyboard's Search key or the trailing icon. The field is controlled: it shows only
 * uiState.query, so typed text appears only after the caller passes in a state that holds the new
 * query.
 */
package com.fennetor.app.feature.catalog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.sp

import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.InputBackground

internal class SearchFieldContent(
    private val uiState: SearchUiState,
    private val onSearch: () -> Unit,
    private val onQueryChange: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        val query = uiState.query
        val modifier = Modifier.fillMaxWidth()
        val card = MallShapes.card
        // Both container colors are the same and both indicator lines are transparent, so focus
        // does not change how the field looks.
        val colors = TextFieldDefaults.colors(
            focusedContainerColor = InputBackground,
            unfocusedContainerColor = InputBackground,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
        )
        // The Search IME action puts a search key on the keyboard, and the actions below route
        // that key to onSearch.
        val options = KeyboardOptions(imeAction = ImeAction.Search)
        val actions = KeyboardActions(
            onSearch = { onSearch() },
        )
        TextField(
            query,
            onQueryChange,
            modifier = modifier,
            placeholder = {
                Text("搜索商品", fontSize = 13.sp)
            },
            trailingIcon = {
                IconButton(onClick = onSearch) {
                    // The contentDescription, which means "Search", is what accessibility services
                    // read for the icon.
                    Icon(Icons.Filled.Search, contentDescription = "搜索")
                }
            },
            singleLine = true,
            keyboardOptions = options,
            keyboardActions = actions,
            shape = card,
            colors = colors,
        )
    }
}
