package unnamed

class AppConfig private constructor() {

    /** The same fixed channel that MainActivity answers to Dart. */
    fun getChannel() = "001"

    companion object {
        /**
         * One shared instance, created when the companion is first used; the private constructor
         * allows no other.
         */
        private val instance = AppConfig()

        fun getInstance() = instance

        /** A purchase check: the stored VIP flag, which only a purchase may set. */
        fun isVip() = SpUtil["isVip", false] as Boolean

        /** The stored time of the last rewarded-ad show, 0 when none. */
        fun lastShowTime() = SpUtil["lastShowTime", 0L] as Long
    }
}
