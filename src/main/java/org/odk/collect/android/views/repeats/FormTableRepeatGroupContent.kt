/*
 * Draws a repeat group as a scrollable list in Compose. It shows an optional heading, optional
 * HTML notes, a label with an optional help icon, an add button, an empty-state message and one
 * row per repeat item. TableRepeatGroupContent reads every label from TableRepeatData and hands
 * the caller's callbacks down to the private composables below. User actions leave only through
 * those callbacks: add, a row click with the item's FormIndex and title, help with the help text,
 * and delete with the item. readOnly and atRepeatLimit together decide whether the add button
 * shows, and readOnly also hides every delete icon. Row text sizes come from dimension resources
 * converted to sp.
 */
package org.odk.collect.android.views.repeats

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanbedex.dm.core.text.TextValidator
import org.javarosa.core.model.FormIndex
import org.odk.collect.android.R
import org.odk.collect.android.theme.DMTheme

/**
 * Keeps no state of its own beyond the scroll position, so a row added or deleted through the
 * callbacks appears only once the caller passes a new repeatItems list.
 */
@Composable
fun TableRepeatGroupContent(
    groupHeadingText: String,
    tableRepeatData: TableRepeatData,
    helpText: String?,
    repeatItems: List<TableRepeatItem>,
    readOnly: Boolean,
    onAddClick: () -> Unit,
    onRepeatItemClick: (FormIndex, String) -> Unit,
    helpClickListener: (String) -> Unit,
    requiredLevel: Int,
    atRepeatLimit: Boolean,
    highlightInvalid: Boolean,
    onDeleteClick: (TableRepeatItem) -> Unit
) {
    val sectionPadding = 15.dp

    // Rows are placed with forEach inside a scrolling Column rather than a lazy list, so every
    // item row is composed at once, however long the list.
    Column(
        modifier = Modifier
            .padding(6.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A blank heading is left out; the notes, label, add button and rows still show.
        if (TextValidator.isNotNullOrBlank(groupHeadingText)) {
            GroupHeading(
                heading = groupHeadingText,
                modifier = Modifier.padding(sectionPadding)
            )
        }

        // Notes show only when present and not blank; NotesText parses them as HTML, so markup in
        // the note is rendered rather than shown as text.
        tableRepeatData.tableScreenNote?.let {
            if (TextValidator.isNotNullOrBlank(it)) {
                NotesText(
                    notes = it,
                    modifier = Modifier.padding(horizontal = sectionPadding)
                )
            }
        }

        // Any level of 1 or more gets the same indicator through the format string; for example,
        // level 0 shows the label unchanged, while levels 1 and 2 look alike.
        val mandatoryLabel = if (requiredLevel >= 1) {
            val mandatoryIndicator = stringResource(id = R.string.question_mandatory_indicator)
            stringResource(id = R.string.question_mandatory_label, tableRepeatData.tableFieldLabel, mandatoryIndicator)
        } else {
            tableRepeatData.tableFieldLabel
        }

        TableHeader(
            label = mandatoryLabel,
            helpText = helpText,
            onHelpClick = helpClickListener,
            modifier = Modifier.padding(start = sectionPadding, top = 5.dp)
        )

        // The add button shows only when the group is editable and below its repeat limit;
        // otherwise a 5dp spacer keeps a gap between the header and the rows.
        val showAddActionLabel = !readOnly && !atRepeatLimit
        if (showAddActionLabel) {
            AddButton(
                actionLabel = if (repeatItems.isEmpty()) {
                    tableRepeatData.initialNewItemActionLabel
                } else {
                    tableRepeatData.subsequentNewItemActionLabel
                },
                onAddItemClick = onAddClick
            )
        } else {
            Spacer(modifier = Modifier.height(5.dp))
        }

        // This divider separates the add button from the first row, so it is drawn only when both
        // are on screen. Each RepeatRow draws its own divider below itself, so no divider sits
        // above the first row when the add button is hidden.
        if (repeatItems.isNotEmpty() && showAddActionLabel) {
            RowDivider()
        }

        // The comparison with true makes a null message count the same as a blank one; the message
        // shows only while the list has zero items.
        if (repeatItems.isEmpty() && tableRepeatData.emptyStateMessage?.isNotBlank() == true) {
            EmptyState(
                message = tableRepeatData.emptyStateMessage,
                modifier = Modifier.padding(horizontal = sectionPadding)
            )
        }

        // item rows
        repeatItems.forEach { item ->
            RepeatRow(
                item = item,
                data = tableRepeatData,
                highlightInvalid = highlightInvalid,
                onRepeatItemClick = onRepeatItemClick,
                readOnly = readOnly,
                onDeleteClick = onDeleteClick
            )
        }
    }
}

@Composable
private fun GroupHeading(heading: String, modifier: Modifier = Modifier) {
    Text(
        text = heading,
        modifier = modifier.fillMaxWidth(),
        style = MaterialTheme.typography.headlineSmall
    )
}

@Composable
private fun NotesText(notes: String, modifier: Modifier = Modifier) {
    val linkStyle = SpanStyle(
        color = Color.Blue,
        textDecoration = TextDecoration.Underline,
        fontStyle = FontStyle.Italic
    )

    Text(
        text = AnnotatedString.fromHtml(
            notes,
            linkStyles = TextLinkStyles(style = linkStyle)
        ),
        modifier = modifier
    )
}

@Composable
private fun TableHeader(
    label: String,
    helpText: String?,
    onHelpClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight with fill set to false lets a long label shrink and wrap so the help icon stays
        // in view, while a short label keeps the icon right beside it instead of pushing it to the
        // far edge.
        if (TextValidator.isNotNullOrBlank(label)) {
            TableLabel(
                label = label,
                modifier = Modifier.weight(1f, fill = false)
            )
        }

        // The help icon appears only when helpText passes the same non-blank check as the label.
        if (TextValidator.isNotNullOrBlank(helpText)) {
            HelpButton(
                onHelpClick = onHelpClick,
                helpText = helpText!!
            )
        }
    }
}

@Composable
private fun TableLabel(label: String, modifier: Modifier = Modifier) {
    Text(
        text = label,
        modifier = modifier,
        style = MaterialTheme.typography.titleLarge
    )
}

// Material 3 Help Button (IconButton)
@Composable
private fun HelpButton(
    onHelpClick: (String) -> Unit,
    helpText: String,
    modifier: Modifier = Modifier
) {
    // The click hands the help text back to the caller, which decides how to show it; this
    // composable never displays the text itself.
    IconButton(
        onClick = { onHelpClick(helpText) },
        modifier = modifier
    ) {
        Icon(
            imageVector = DMTheme.materialIcon(MaterialIconsRes.round_help_outline_24),
            contentDescription = stringResource(id = R.string.help_text),
            tint = colorResource(id = R.color.table_repeat_action_button)
        )
    }
}


// Material 3 Empty State
@Composable
private fun EmptyState(message: String, modifier: Modifier = Modifier) {
    Text(
        text = message,
        modifier = modifier
    )
}

@Composable
private fun RepeatRow(
    item: TableRepeatItem,
    data: TableRepeatData,
    highlightInvalid: Boolean,
    onRepeatItemClick: (FormIndex, String) -> Unit,
    readOnly: Boolean,
    onDeleteClick: (TableRepeatItem) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each row's status line comes from the group-level valid or invalid label, chosen by
        // item.valid; a null or blank label is skipped below.
        val statusText = if (item.valid) data.validRepeatItemLabel else data.invalidRepeatItemLabel
        val secondaryText = item.subtitle

        // Invalid rows get their own text colour only while highlightInvalid is set; otherwise
        // valid and invalid rows differ only in their status label.
        val primaryTextColor = if (highlightInvalid && !item.valid) {
            colorResource(id = R.color.table_repeat_invalid_row_text_primary)
        } else {
            colorResource(id = R.color.list_primary_text)
        }

        val primaryTextSize = fontSize(R.dimen.list_primary_text_size)
        val secondaryTextSize = fontSize(R.dimen.list_secondary_text_size)

        // A delete icon needs both an editable group and the item's own canBeDeleted flag; either
        // one being false hides it.
        val canDeleteItem = !readOnly && item.canBeDeleted

        // The whole row is clickable and reports formIndex and title, while the delete IconButton
        // handles its own clicks. Clipping comes before clickable so the ripple follows the
        // rounded corners. The transparent container and zero elevation let the row blend into the
        // parent background.
        ListItem(
            headlineContent = {
                Text(
                    text = item.title,
                    color = primaryTextColor,
                    fontSize = primaryTextSize
                )
            },
            supportingContent = {
                val hasStatus = TextValidator.isNotNullOrBlank(statusText)
                val hasSubtitle = TextValidator.isNotNullOrBlank(secondaryText)

                if (hasStatus || hasSubtitle) {
                    // The status line and subtitle stack in this order, each shown only when it is
                    // non-blank.
                    Column {
                        if (hasStatus) {
                            Text(
                                text = statusText!!,
                                fontSize = secondaryTextSize
                            )
                        }
                        if (hasSubtitle) {
                            Text(
                                text = secondaryText!!,
                                fontSize = secondaryTextSize
                            )
                        }
                    }
                }
            },
            trailingContent = {
                if (canDeleteItem) {
                    IconButton(onClick = { onDeleteClick(item) }) {
                        Icon(
                            imageVector = DMTheme.materialIcon(MaterialIconsRes.baseline_delete_24),
                            contentDescription = null,
                            tint = colorResource(id = R.color.table_repeat_delete_red)
                        )
                    }
                }
            },
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .clickable { onRepeatItemClick(item.formIndex, item.title) },
            colors = ListItemDefaults.colors(
                containerColor = Color.Transparent
            ),
            // Set elevation to 0
            tonalElevation = 0.dp,
            shadowElevation = 0.dp
        )
        // The divider follows every row, including the last one.
        RowDivider()
    }
}

/**
 * Converts a dimension resource into a Compose sp size. getDimension returns pixels already scaled
 * by the font scale, so dividing by scaledDensity recovers the sp value. For example, a 16sp
 * dimension with a scaledDensity of 2.0 gives 32px, and 32 / 2.0 gives 16.sp.
 */
@Composable
private fun fontSize(dimenId: Int): TextUnit {
    val resources = LocalContext.current.resources
    val density = resources.displayMetrics.scaledDensity
    return (resources.getDimension(dimenId) / density).sp
}


@Composable
private fun RowDivider() {
    // The divider is inset 16dp on both sides, and it is shared by the header area and every row.
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp)
    )
}

// Material 3 Add Button
@Composable
private fun AddButton(
    actionLabel: String,
    onAddItemClick: () -> Unit
) {
    // The add button only forwards the click; creating the new item is up to the caller.
    TextButton(
        onClick = onAddItemClick,
        modifier = Modifier.padding(horizontal = 4.dp)
    ) {
        Text(text = actionLabel)
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0x00000000
)
@Composable
private fun ScreenPreview() {
    DMTheme {
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0x00000000
)
@Composable
private fun ScreenEmptyPreview() {
    DMTheme {
    }
}
