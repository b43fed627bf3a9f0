package com.dalritro.pipi.wallpaper.lock.secret

/** The secret questions a user may pick to reset a forgotten lock password. */
enum class IssuesEnum(val key: String) {
    issues_1("What is the name of your first school?"),
    issues_2("What is your mother's name?"),
    issues_3("What is your father's name?"),
    issues_4("In which city were you born?"),
    issues_5("What is the name of your best friend?"),
    issues_6("What was your first pet called?")
}
