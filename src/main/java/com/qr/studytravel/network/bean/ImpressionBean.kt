/*
 * Holds one read-only record of contact, registration and counter values as a plain data class
 * with no behaviour of its own.
 */
package com.qr.studytravel.network.bean

/**
 * Every parameter is a non-null val with no default, so a caller must pass all 41 values; the
 * generated equals and hashCode use every field, so two records differing only in total_comments
 * are unequal.
 */
data class ImpressionBean(
    val addr: String,
    val business_scope: String,
    val business_term: String,
    val contact: String,
    val contact_name: String,
    val content: String,
    val credit_code: String,
    val email: String,
    val fensi: Int,
    val guanzhu: Int,
    val id: Int,
    val img: String,
    val img1: String,
    val isrz: Int,
    val join_date: String,
    val legal_representative: String,
    val mobile: String,
    val qq: String,
    val real_name: String,
    val reg_addr: String,
    val reg_asset: String,
    val reg_date: String,
    val reg_name: String,
    val reg_office: String,
    val rz_by: String,
    val rz_date: String,
    val rz_expiration: String,
    val rz_quality: String,
    val rz_quality_file: String,
    val rz_quality_other: String,
    val rz_quality_other_file: String,
    val sort: Int,
    val summary: String,
    val tags: String,
    val tel: String,
    val total_comments: Int,
    val total_complaint: Int,
    val type: Int,
    val uid: Int,
    val user_name: String,
    val website: String
)
