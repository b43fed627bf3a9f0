/*
 * Room entity for one widget's stored settings: a code, name, category, a JSON config string, a
 * VIP flag and a status. setConfigObject writes the config text through Gson, and parseConfig
 * reads it back into a class the caller chooses. The entity also implements EventPayload, exposing
 * code as execId and vipFeatures as execVipFeatures. Equality, hashing, destructuring and copy are
 * written out by hand over all seven columns, in the shape a data class would generate.
 */
package unnamed

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

/**
 * Each property's JVM getter and setter is renamed with a Value suffix so they do not clash with
 * the explicit getX and setX methods in the body, which would otherwise have the same signatures.
 */
@Entity
class WidgetConfigEntity(
    @PrimaryKey(autoGenerate = true)
    @get:JvmName("rowIdValue") @set:JvmName("rowIdValue") var rowId: Int = 0,//数据库自增
    @get:JvmName("codeValue") @set:JvmName("codeValue") var code: String = "", @get:JvmName("nameValue") @set:JvmName("nameValue") var name: String = "", @get:JvmName("categoryValue") @set:JvmName("categoryValue") var category: String = "", @get:JvmName("configValue") @set:JvmName("configValue") var config: String = "", @get:JvmName("vipFeaturesValue") @set:JvmName("vipFeaturesValue") var vipFeatures: Int = 2, @get:JvmName("statusValue") @set:JvmName("statusValue") var status: Int = 0) : EventPayload {

    @Ignore
    constructor() : this(0)

    override val execVipFeatures: Int get() {
        return vipFeatures
    }

    fun setRowId(rowId: Int) {
        this.rowId = rowId
    }

    fun setCode(code: String) {
        this.code = code
    }

    fun setName(name: String) {
        this.name = name
    }

    fun setConfig(config: String) {
        this.config = config
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    /**
     * Returns whatever the EventPayload default gives; nothing is added here.
     */
    override val execAuthorPhoto: AuthorBean? get() {
        return super.execAuthorPhoto
    }

    fun setCategory(category: String) {
        this.category = category
    }

    /**
     * Compares the raw config string with the text resolveText returns for an empty key; the JSON
     * itself is never parsed here.
     */
    fun hasConfig(): Boolean {
        return config != KeyedTextHelper.resolveText("")
    }

    /**
     * Any exception from Gson is printed and turned into null, which lets callers fall back, as
     * XPanelDinosaurWidget does with a default config.
     */
    fun <T : Any?> parseConfig(clzz: Class<T>): T? {
        return try {
            GsonUtils.fromJson(config, clzz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Replaces config with the Gson JSON of the given object, so a later parseConfig with the same
     * class reads it back.
     */
    fun <T> setConfigObject(any: T) {
        this.config = GsonUtils.toJson(any)
    }

    fun getConfig(): String {
        return config
    }

    fun getRowId(): Int {
        return rowId
    }

    fun getStatus(): Int {
        return status
    }

    fun getCategory(): String {
        return category
    }


    override val execId: String get() {
        return code
    }


    fun getVipFeatures(): Int {
        return vipFeatures
    }


    fun getName(): String {
        return name
    }

    fun getCode(): String {
        return code
    }

    fun setVipFeatures(vipFeatures: Int) {
        this.vipFeatures = vipFeatures
    }


    /**
     * Named values for the status column; the entity's default status equals STATUS_0.
     */
    object StatusCodes {
        const val STATUS_0: Int = 0
        const val STATUS_1: Int = 1
        const val STATUS_2: Int = 2
    }

    object ConfigStrings {
        @JvmField
        val TEXT_1 = KeyedTextHelper.resolveText("")
        @JvmField
        val TEXT_2 = KeyedTextHelper.resolveText("")
        @JvmField
        val TEXT_3 = KeyedTextHelper.resolveText("")
        @JvmField
        val TEXT_4 = KeyedTextHelper.resolveText("")
        @JvmField
        val TEXT_5 = KeyedTextHelper.resolveText("")
        @JvmField
        val TEXT_6 = KeyedTextHelper.resolveText("")
        @JvmField
        val TEXT_7 = KeyedTextHelper.resolveText("")
    }


    /**
     * All seven fields take part, rowId included, so an unsaved entity with rowId 0 differs from
     * the same data after Room has assigned a key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidgetConfigEntity) return false

        if (rowId != other.rowId) return false
        if (code != other.code) return false
        if (name != other.name) return false
        if (category != other.category) return false
        if (config != other.config) return false
        if (vipFeatures != other.vipFeatures) return false
        if (status != other.status) return false

        return true
    }

    /**
     * Uses the 31-multiplier scheme over the same fields that equals compares, so equal entities
     * hash alike, and overflow wraps in Int arithmetic. Example: with every string empty (hash 0),
     * rowId 1, vipFeatures 2 and status 0, the running value goes 1, 31, 961, 29791, 923521,
     * 28629153, 887503743.
     */
    override fun hashCode(): Int {
        var associateId = rowId
        associateId = 31 * associateId + code.hashCode()
        associateId = 31 * associateId + name.hashCode()
        associateId = 31 * associateId + category.hashCode()
        associateId = 31 * associateId + config.hashCode()
        associateId = 31 * associateId + vipFeatures
        associateId = 31 * associateId + status
        return associateId
    }


    /**
     * Interleaves resolved label strings with the seven field values in declaration order and ends
     * with a closing parenthesis.
     */
    override fun toString(): String {
        return "${KeyedTextHelper.resolveText("")}${rowId}${KeyedTextHelper.resolveText("")}$code${KeyedTextHelper.resolveText("")}$name${KeyedTextHelper.resolveText("")}$category${KeyedTextHelper.resolveText("")}$config${KeyedTextHelper.resolveText("")}$vipFeatures${KeyedTextHelper.resolveText("")}$status)"
    }

    /**
     * component1 through component7 follow constructor order, so val (id, code) = entity
     * destructures as it would for a data class.
     */
    operator fun component1(): Int {
        return rowId
    }

    operator fun component2(): String {
        return code
    }

    operator fun component3(): String {
        return name
    }

    operator fun component4(): String {
        return category
    }

    operator fun component5(): String {
        return config
    }

    operator fun component6(): Int {
        return vipFeatures
    }

    operator fun component7(): Int {
        return status
    }

    /**
     * Each argument defaults to this entity's current value, so copy(status = 1) yields a new
     * entity that differs only in status.
     */
    fun copy(rowId: Int = this.rowId, code: String = this.code, name: String = this.name, category: String = this.category, config: String = this.config, vipFeatures: Int = this.vipFeatures, status: Int = this.status): WidgetConfigEntity {
        return WidgetConfigEntity(rowId, code, name, category, config, vipFeatures, status)
    }
}
