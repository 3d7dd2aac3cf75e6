-- Tables of the platform; applied at every start.

CREATE TABLE IF NOT EXISTS sys_organization (
    id                        INT AUTO_INCREMENT PRIMARY KEY,
    uuid                      VARCHAR(64)  NOT NULL UNIQUE,
    name                      VARCHAR(100) NOT NULL,
    entry_dn                  VARCHAR(500) NOT NULL,
    ou                        VARCHAR(100),
    org_number                VARCHAR(50),
    operation                 VARCHAR(50),
    organization_code         VARCHAR(50),
    up_organization_code      VARCHAR(50),
    manager_organization_code VARCHAR(50),
    area_number               VARCHAR(50),
    operating_state           VARCHAR(20),
    principal                 VARCHAR(50),
    principal_phone           VARCHAR(50),
    contact_name              VARCHAR(50),
    phone                     VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS sys_user (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    uuid        VARCHAR(64)  NOT NULL UNIQUE,
    username    VARCHAR(50)  NOT NULL UNIQUE,
    password    VARCHAR(200) NOT NULL,
    entry_dn    VARCHAR(500) NOT NULL,
    org_id      VARCHAR(64)  NOT NULL,
    authorities VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS zw_m_log (
    id                   BIGINT AUTO_INCREMENT PRIMARY KEY,
    event_date           DATETIME,
    username             VARCHAR(50),
    ip_address           VARCHAR(64),
    message              TEXT,
    log_source           VARCHAR(10),
    module               VARCHAR(100),
    group_id             VARCHAR(64),
    monitoring_operation VARCHAR(200),
    brand                VARCHAR(100),
    plate_color          INT
);

CREATE TABLE IF NOT EXISTS zw_m_billing_invoice_org (
    id                         BIGINT AUTO_INCREMENT PRIMARY KEY,
    invoice_org                VARCHAR(200) NOT NULL,
    unified_social_credit_code VARCHAR(50)  NOT NULL,
    org_address                VARCHAR(500),
    phone                      VARCHAR(50),
    account_bank               VARCHAR(200),
    account_number             VARCHAR(50),
    email                      VARCHAR(100),
    create_data_username       VARCHAR(50),
    create_data_time           DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- Billing: users' day balances, one row a user and device type, and their changes
CREATE TABLE IF NOT EXISTS zw_m_user_billing_duration (
    user_id        VARCHAR(64) NOT NULL,
    device_type    INT         NOT NULL,
    duration_value INT         NOT NULL DEFAULT 0,
    PRIMARY KEY (user_id, device_type)
);

CREATE TABLE IF NOT EXISTS zw_m_user_billing_duration_record (
    id               BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id          VARCHAR(64) NOT NULL,
    device_type      INT,
    before_value     INT,
    after_value      INT,
    duration_value   INT,
    type             INT,
    remark           VARCHAR(500),
    create_data_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- Device gateway: 809 platform links and the monitors forwarded to them, alarm parameter templates and their
-- monitors, the directives (commands) sent to devices; the vehicles' table is among the config binding's below
CREATE TABLE IF NOT EXISTS zw_m_809_setting (
    id            VARCHAR(64) PRIMARY KEY,
    ip            VARCHAR(64),
    center_id     INT,
    protocol_type INT
);

CREATE TABLE IF NOT EXISTS zw_m_809_forward_config (
    setting_id VARCHAR(64) NOT NULL,
    monitor_id VARCHAR(64) NOT NULL,
    PRIMARY KEY (setting_id, monitor_id)
);

CREATE TABLE IF NOT EXISTS zw_m_alarm_param_template (
    id          VARCHAR(64) PRIMARY KEY,
    param_value TEXT
);

CREATE TABLE IF NOT EXISTS zw_m_alarm_template_monitor (
    template_id VARCHAR(64) NOT NULL,
    monitor_id  VARCHAR(64) NOT NULL,
    PRIMARY KEY (monitor_id, template_id)
);

CREATE TABLE IF NOT EXISTS zw_m_directive (
    id                VARCHAR(64) PRIMARY KEY,
    monitor_object_id VARCHAR(64) NOT NULL,
    parameter_name    VARCHAR(200),
    parameter_type    VARCHAR(100),
    swift_number      INT,
    status            INT,
    down_time         DATETIME,
    KEY (monitor_object_id, parameter_type)
);

-- Billing recharge: packages, orders and their packages, WeChat Pay records, invoices (amounts in fen)
CREATE TABLE IF NOT EXISTS zw_m_billing_recharge_package (
    id          VARCHAR(64) PRIMARY KEY,
    device_type INT NOT NULL,
    duration    INT NOT NULL,
    amount      INT NOT NULL,
    flag        INT NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS zw_m_billing_recharge_order (
    order_id             VARCHAR(32) PRIMARY KEY,
    transaction_id       VARCHAR(64),
    order_time           DATETIME NOT NULL,
    payment_time         DATETIME,
    payment_state        INT NOT NULL DEFAULT 0,
    order_amount         INT NOT NULL,
    payment_amount       INT,
    create_username      VARCHAR(50),
    create_user_id       VARCHAR(64),
    create_user_org_id   VARCHAR(64),
    create_user_org_name VARCHAR(100),
    invoice_state        INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS zw_m_billing_recharge_order_package (
    id             BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_id       VARCHAR(32) NOT NULL,
    package_id     VARCHAR(64) NOT NULL,
    quantity       INT NOT NULL,
    recharge_state INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS zw_m_billing_order_invoice (
    id                         VARCHAR(64) PRIMARY KEY,
    invoice_org                VARCHAR(200),
    unified_social_credit_code VARCHAR(50),
    org_address                VARCHAR(500),
    phone                      VARCHAR(50),
    account_bank               VARCHAR(200),
    account_number             VARCHAR(50),
    email                      VARCHAR(100),
    apply_time                 DATETIME,
    apply_user                 VARCHAR(50),
    invoice_type               INT,
    invoice_amount             INT,
    order_quantity             INT,
    invoice_state              INT NOT NULL DEFAULT 1,
    invoice_time               DATETIME,
    invoice_user               VARCHAR(50),
    invoice_number             VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS zw_m_billing_order_invoice_mapping (
    order_id   VARCHAR(32) NOT NULL,
    invoice_id VARCHAR(64) NOT NULL,
    PRIMARY KEY (order_id, invoice_id)
);

-- Config binding: monitors (vehicles, people, things), devices, SIM cards, bindings, service periods, groups
CREATE TABLE IF NOT EXISTS zw_m_vehicle_info (
    id                VARCHAR(64) PRIMARY KEY,
    brand             VARCHAR(50) NOT NULL,
    plate_color       INT,
    org_id            VARCHAR(64),
    vehicle_type_name VARCHAR(50),
    alias             VARCHAR(50),
    state_repair      INT DEFAULT 0,
    operating_state   INT DEFAULT 0,
    create_data_time  DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS zw_m_people_info (
    id               VARCHAR(64) PRIMARY KEY,
    people_number    VARCHAR(50) NOT NULL,
    org_id           VARCHAR(64),
    create_data_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS zw_m_thing_info (
    id               VARCHAR(64) PRIMARY KEY,
    thing_number     VARCHAR(50) NOT NULL,
    org_id           VARCHAR(64),
    create_data_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- All monitors; monitor_type 0 vehicle, 1 person, 2 thing
CREATE OR REPLACE VIEW zw_v_monitor AS
    SELECT id, brand AS name, '0' AS monitor_type, org_id, plate_color, vehicle_type_name, alias, state_repair,
           operating_state FROM zw_m_vehicle_info
    UNION ALL SELECT id, people_number, '1', org_id, NULL, NULL, NULL, NULL, NULL FROM zw_m_people_info
    UNION ALL SELECT id, thing_number, '2', org_id, NULL, NULL, NULL, NULL, NULL FROM zw_m_thing_info;

CREATE TABLE IF NOT EXISTS zw_m_terminal_type_info (
    id                    VARCHAR(64)  PRIMARY KEY,
    terminal_manufacturer VARCHAR(100) NOT NULL,
    terminal_type         VARCHAR(100) NOT NULL
);

CREATE TABLE IF NOT EXISTS zw_c_dictionary (
    id    VARCHAR(64) PRIMARY KEY,
    type  VARCHAR(50) NOT NULL,
    code  VARCHAR(50),
    value VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS zw_m_device_info (
    id               VARCHAR(64) PRIMARY KEY,
    device_number    VARCHAR(50) NOT NULL UNIQUE,
    device_type      VARCHAR(10),
    functional_type  VARCHAR(10),
    terminal_type_id VARCHAR(64),
    org_id           VARCHAR(64),
    create_data_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS zw_m_sim_card_info (
    id               VARCHAR(64) PRIMARY KEY,
    simcard_number   VARCHAR(20) NOT NULL UNIQUE,
    real_id          VARCHAR(30),
    org_id           VARCHAR(64),
    create_data_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS zw_m_professionals_info (
    id     VARCHAR(64) PRIMARY KEY,
    name   VARCHAR(50) NOT NULL,
    org_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS zw_m_service_lifecycle (
    id                  VARCHAR(64) PRIMARY KEY,
    billing_date        DATE,
    expire_date         DATE,
    billing_device_type INT,
    create_data_time    DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- A binding: one monitor, one device and one SIM card
CREATE TABLE IF NOT EXISTS zw_m_config (
    id                   VARCHAR(64) PRIMARY KEY,
    monitor_id           VARCHAR(64) NOT NULL UNIQUE,
    monitor_type         VARCHAR(2)  NOT NULL,
    device_id            VARCHAR(64) NOT NULL UNIQUE,
    sim_card_id          VARCHAR(64) NOT NULL UNIQUE,
    service_lifecycle_id VARCHAR(64),
    billing_device_type  INT,
    create_data_username VARCHAR(50),
    create_data_time     DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS zw_m_config_professionals (
    config_id        VARCHAR(64) NOT NULL,
    professionals_id VARCHAR(64) NOT NULL,
    PRIMARY KEY (config_id, professionals_id)
);

-- Groups (assignments) of monitors, and the users each group is assigned to
CREATE TABLE IF NOT EXISTS zw_m_assignment (
    id               VARCHAR(64) PRIMARY KEY,
    name             VARCHAR(50) NOT NULL,
    org_id           VARCHAR(64) NOT NULL,
    create_data_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS zw_m_assignment_monitor (
    assignment_id VARCHAR(64) NOT NULL,
    monitor_id    VARCHAR(64) NOT NULL,
    monitor_type  VARCHAR(2),
    PRIMARY KEY (assignment_id, monitor_id)
);

CREATE TABLE IF NOT EXISTS zw_m_assignment_user (
    assignment_id VARCHAR(64) NOT NULL,
    user_id       VARCHAR(64) NOT NULL,
    PRIMARY KEY (assignment_id, user_id)
);

-- Forklift drivers and work areas: drivers, drivers bound to forklifts (with a fingerprint), fences (zw_m_fence_info,
-- type names the shape's table; polygons with comma-separated vertices), fences bound to monitors, work areas
CREATE TABLE IF NOT EXISTS zw_m_forklift_driver_info (
    id                     VARCHAR(64) PRIMARY KEY,
    org_id                 VARCHAR(64) NOT NULL,
    name                   VARCHAR(50) NOT NULL,
    credential_num         VARCHAR(20) NOT NULL,
    phone                  VARCHAR(20),
    credential_expire_date DATETIME,
    work_status            INT,
    credential_photo_url   VARCHAR(500),
    head_portrait_url      VARCHAR(500),
    face_feature           TEXT,
    face_feature2          TEXT,
    remark                 VARCHAR(500),
    create_data_time       DATETIME,
    create_data_username   VARCHAR(50),
    update_data_time       DATETIME,
    update_data_username   VARCHAR(50),
    KEY (credential_num, work_status),
    KEY (org_id)
);

CREATE TABLE IF NOT EXISTS zw_m_forklift_driver_monitor (
    id               VARCHAR(64) PRIMARY KEY,
    driver_id        VARCHAR(64) NOT NULL,
    monitor_id       VARCHAR(64) NOT NULL,
    send_result      INT,
    KEY (driver_id),
    KEY (monitor_id)
);

CREATE TABLE IF NOT EXISTS zw_m_fence_info (
    id    VARCHAR(64) PRIMARY KEY,
    type  VARCHAR(50) NOT NULL,
    shape VARCHAR(64) NOT NULL
);

CREATE TABLE IF NOT EXISTS zw_m_polygon (
    id         VARCHAR(64) PRIMARY KEY,
    name       VARCHAR(100) NOT NULL,
    type       VARCHAR(50),
    longitudes TEXT NOT NULL,
    latitudes  TEXT NOT NULL,
    org_id     VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS zw_m_fence_config (
    id                 VARCHAR(64) PRIMARY KEY,
    fence_id           VARCHAR(64) NOT NULL,
    vehicle_id         VARCHAR(64) NOT NULL,
    send_fence_type    INT,
    alarm_in_driver    INT,
    alarm_in_platform  INT,
    alarm_out_driver   INT,
    alarm_out_platform INT,
    alarm_source       INT,
    open_door          INT,
    communication_flag INT,
    gnss_flag          INT,
    send_down_id       INT,
    flag               INT,
    KEY (vehicle_id, fence_id)
);

CREATE TABLE IF NOT EXISTS zw_m_forklift_work_area (
    monitor_id           VARCHAR(64) PRIMARY KEY,
    area_id              VARCHAR(64) NOT NULL,
    platform_alarm       INT,
    create_data_time     DATETIME,
    create_data_username VARCHAR(50)
);

-- Forklift data: offline exports, ZJ information of forklifts, alarm types
CREATE TABLE IF NOT EXISTS zw_m_offline_export (
    id              VARCHAR(64) PRIMARY KEY,
    user_name       VARCHAR(50),
    module          VARCHAR(50),
    file_name       VARCHAR(200),
    business_id     VARCHAR(100),
    query_condition TEXT,
    status          INT,
    real_path       VARCHAR(500),
    file_size       INT,
    create_time     DATETIME,
    finish_time     DATETIME
);

CREATE TABLE IF NOT EXISTS zw_m_alarm_type (
    id   VARCHAR(64) PRIMARY KEY,
    name VARCHAR(50) NOT NULL,
    pos  VARCHAR(10) NOT NULL UNIQUE
);

CREATE TABLE IF NOT EXISTS zw_m_forklift_zj_info (
    monitor_id VARCHAR(64) PRIMARY KEY,
    car_device_code VARCHAR(100),
    car_brand VARCHAR(100),
    transfor_owner_user VARCHAR(100),
    car_inspection_validity_date DATE,
    transfor_user VARCHAR(100),
    transfor_time DATETIME,
    edition VARCHAR(100),
    transfor_area_code VARCHAR(100),
    car_name VARCHAR(100),
    car_code VARCHAR(100),
    car_registration_certificate_number VARCHAR(100),
    car_body_number VARCHAR(100),
    car_power_origin INT,
    car_voltage INT,
    car_maintenance_period INT,
    car_maintenance_countdown INT,
    car_rate_limiting INT,
    car_shock_limitation INT,
    car_spacing INT,
    car_limiting_grade INT,
    car_limited_rotation_frequency INT,
    car_use_place_address VARCHAR(100),
    car_spec VARCHAR(100),
    car_mast_num VARCHAR(100),
    car_mast_up_down VARCHAR(100),
    car_leave_factory_year VARCHAR(100),
    car_length VARCHAR(100),
    car_high VARCHAR(100),
    car_width VARCHAR(100),
    car_from_area VARCHAR(100),
    car_battery_code VARCHAR(100),
    car_battery_v VARCHAR(100),
    car_battery_ah VARCHAR(100),
    car_battery_length INT,
    car_battery_width INT,
    car_battery_high INT,
    car_mast_tilt_angle INT,
    car_body_accelerator_intervene VARCHAR(100),
    car_body_brake_intervene VARCHAR(100),
    car_body_headlight VARCHAR(100),
    car_body_rearlight VARCHAR(100),
    car_body_warninglight VARCHAR(100),
    car_body_buzzer VARCHAR(100),
    car_load VARCHAR(100),
    left_reverse VARCHAR(100),
    right_reverse VARCHAR(100),
    reverse_reverse VARCHAR(100),
    anterior_blind_spot VARCHAR(100),
    handbrake_limit VARCHAR(100),
    create_data_username VARCHAR(50),
    create_data_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_data_username VARCHAR(50),
    update_data_time DATETIME
);
