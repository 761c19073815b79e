require_relative "lib/shop"

shop = Shop.open("Ann")
puts shop.label
puts shop.respond_to?(:label)
