package unnamed

import android.content.Context

// The other names under which the code reaches unnamed.DialogBuilder; each is that builder.

object Popups { class DialogBuilder(context: Context) : unnamed.DialogBuilder(context) }

object PopupHelper { class DialogBuilder(context: Context) : unnamed.DialogBuilder(context) }

object PopupFactory {
    class DialogBuilder(context: Context) : unnamed.DialogBuilder(context)
    class Builder(context: Context) : unnamed.DialogBuilder(context)
}

object DialogFactory { class DialogBuilder(context: Context) : unnamed.DialogBuilder(context) }

object PopupManager { class DialogBuilder(context: Context) : unnamed.DialogBuilder(context) }

object DialogManager { class DialogBuilder(context: Context) : unnamed.DialogBuilder(context) }

object Dialogs { class DialogBuilder(context: Context) : unnamed.DialogBuilder(context) }

object DialogPopup { class DialogBuilder(context: Context) : unnamed.DialogBuilder(context) }

object PopupDialog { class DialogBuilder(context: Context) : unnamed.DialogBuilder(context) }

object PopupDialogs { class DialogBuilder(context: Context) : unnamed.DialogBuilder(context) }

object Popup {
    class DialogBuilder(context: Context) : unnamed.DialogBuilder(context)
    class Builder(context: Context) : unnamed.DialogBuilder(context)
}

object DialogHelper {
    class DialogBuilder(context: Context) : unnamed.DialogBuilder(context)
    class Builder(context: Context) : unnamed.DialogBuilder(context)
}
