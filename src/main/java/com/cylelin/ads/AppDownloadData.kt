/*
 * Holds app metadata in mutable properties, all nullable and null by default except appSize, which
 * defaults to 0L; equality compares every field.
 */
package com.cylelin.ads

data class AppDownloadData(
    var appLogoUrl: String? = null,
    var appBundleId:String? = null,
    var appName:String? = null,
    var authorName:String? = null,
    var permission: String? = null,
    var permissionUrl: String? = null,
    var permissionsMap: Map<String,String>? = null,
    var privacyUrl: String? = null,
    var privacy: String? = null,
    var appSize: Long = 0L,
    var versionName:String? = null,
    var descriptionUrl: String? = null,
    var description: String? = null)
